/*
 * Top of the monitored-results hierarchy: an ordered list of MonitoredResultListEntry objects. The
 * table model reads rows from it by index and the tree node builds children from it, both using
 * getDataCount as the entry count.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The data model for handling the monitored result information
 */
public class MonitoredResultList extends CmsDataModel
{
    private ArrayList<MonitoredResultListEntry> entry;

    public static final String XML_ELEMENT_EVENT_MONITOR_INSTANCES_LIST = "EventMonitorInstancesList";
    public static final String XML_ELEMENT_ENTRY = "Entry";

    /**
     * Constructor used to create a MonitoredResultList object.
     */
    public MonitoredResultList()
    {
        entry = new ArrayList<MonitoredResultListEntry>();
    }

    public void addEntry(MonitoredResultListEntry entry)
    {
        this.entry.add(entry);
    }

    public MonitoredResultListEntry getEntry(int index)
    {
        // Throws IndexOutOfBoundsException outside 0 to getDataCount()-1; unlike getEvent on an
        // entry, there is no null fallback.
        return entry.get(index);
    }

    @Override
    public int getDataCount()
    {
        return entry.size();
    }

     @Override
    public void clearData()
    {
        entry.clear();
    }
}
