/*
 * Represents one event within an entry: event code, description and an ordered list of results. It
 * keeps its owning entry and reads the instance number from it on each call. Results below it get
 * the current instance number through this getter without storing it themselves. Results can only
 * be added, and getResult returns null on a bad index.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The data model for handling the event information
 */
public class MonitoredResultListEntryEvent extends CmsDataModel
{
    private String eventCode;
    private String description;
    private ArrayList<MonitoredResultListEntryResult> resultList;

    public static final String XML_ELEMENT_ENTRY = "Entry";
    public static final String XML_ELEMENT_EVENT_CODE = "EventCode";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_RESULT_LIST = "ResultList";

    /**
     * Set once by the constructor; getInstanceNumber calls through it.
     */
    private MonitoredResultListEntry monitoredResultListEntry;
    

    /**
     * Constructor used to create a MonitoredResultListEntryEvent object
     */
    public MonitoredResultListEntryEvent(MonitoredResultListEntry monitoredResultListEntry)
    {
        // clearData is not called, so eventCode and description start as null.
        resultList = new ArrayList<MonitoredResultListEntryResult>();
        this.monitoredResultListEntry = monitoredResultListEntry;
    }


    public String getInstanceNumber()
    {
        return monitoredResultListEntry.getInstanceNumber();
    }

    public String getEventCode()
    {
        return eventCode;
    }

    public void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void addResult(MonitoredResultListEntryResult model)
    {
        resultList.add(model);
    }

    /**
     * Returns the result at the given index, or null when the index is out of range.
     */
    public MonitoredResultListEntryResult getResult(int index)
    {
        // Valid range is 0 to getNumberOfResults()-1; with two results, 2 or -1 returns null.
        if(index >= 0 && index < resultList.size())
        {
            return resultList.get(index);
        }else
        {
            return null;
        }
    }

    public int getNumberOfResults()
    {
        return resultList.size();
    }

    @Override
    public int getDataCount()
    {
        return 1;
    }

    @Override
    public void clearData()
    {
        eventCode = "";
        description = "";
        // The owning entry reference is kept; only this event's own values and results are reset.
        resultList.clear();
    }
}
