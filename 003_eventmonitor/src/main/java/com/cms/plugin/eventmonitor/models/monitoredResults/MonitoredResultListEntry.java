/*
 * Represents one monitor run in the results hierarchy: date, time, monitor code and description,
 * instance number and an ordered list of events. Events created for it take this entry in their
 * constructor and read the instance number from it on each call. A change made through
 * setInstanceNumber is therefore seen by every event and result below it. getEvent returns null on
 * a bad index instead of throwing, and getNumberOfEvents, not getDataCount, gives the event count.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The data model for handling the result information
 */
public class MonitoredResultListEntry extends CmsDataModel
{
    private String date;
    private String time;
    private String monitorCode;
    private String monitorDescription;
    private String instanceNumber;
    private ArrayList<MonitoredResultListEntryEvent> eventList;

    public static final String XML_ELEMENT_ENTRY = "Entry";
    
    public static final String XML_ELEMENT_DATE = "Date";
    public static final String XML_ELEMENT_TIME = "Time";
    public static final String XML_ELEMENT_MONITOR_CODE = "MonitorCode";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_INSTANCE_NUMBER = "InstanceNumber";
    public static final String XML_ELEMENT_EVENT_LIST = "EventList";

    /**
     * Constructor used to create a MonitoredResultListEntry object
     */
    public MonitoredResultListEntry()
    {
        // The list must exist before clearData runs, because clearData calls eventList.clear().
        eventList = new ArrayList<MonitoredResultListEntryEvent>();
        clearData();
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getMonitorCode()
    {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode)
    {
        this.monitorCode = monitorCode;
    }

    public String getMonitorDescription()
    {
        return monitorDescription;
    }

    public void setMonitorDescription(String monitorDescription)
    {
        this.monitorDescription = monitorDescription;
    }

    public String getInstanceNumber()
    {
        return instanceNumber;
    }

    public void setInstanceNumber(String instanceNumber)
    {
        this.instanceNumber = instanceNumber;
    }

    public void addEvent(MonitoredResultListEntryEvent model)
    {
        eventList.add(model);
    }

    public void removeEvent(MonitoredResultListEntryEvent model)
    {
        // Removes the first event equal to the argument; nothing happens if it is absent.
        eventList.remove(model);
    }

    public int getNumberOfEvents()
    {
        return eventList.size();
    }

    /**
     * Returns the event at the given index, or null when the index is out of range.
     */
    public MonitoredResultListEntryEvent getEvent(int index)
    {
        // With three events, indices 0, 1 and 2 return events, while -1 or 3 returns null.
        if(index > -1 && index < eventList.size())
        {
            return eventList.get(index);
        }else
        {
            return null;
        }
    }

    @Override
    public int getDataCount()
    {
        // Always 1, however many events the entry holds.
        return 1;
    }

    @Override
    public void clearData()
    {
        date = "";
        time = "";
        monitorCode = "";
        monitorDescription = "";
        instanceNumber = "";
        // Events are removed too, so clearing an entry empties the whole subtree under it.
        eventList.clear();
    }
}
