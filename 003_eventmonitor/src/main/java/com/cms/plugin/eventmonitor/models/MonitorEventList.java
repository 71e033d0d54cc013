package com.cms.plugin.eventmonitor.models;

import com.cms.common.data.CodeValueDataModel;

/**
 * Simple key-value list of event codes
 */
public class MonitorEventList extends CodeValueDataModel
{
    // Local data
    private MonitorDefinition monitor;

    // xml element names for this object
    public static final String XML_ELEMENT_MONITOR_EVENTS_LIST = "MonitorEventsList";
    /**
     * Tag constant spelled "MONTITOR" in its name; callers refer to it by that spelling.
     */
    public static final String XML_ELEMENT_MONTITOR_CODE = "MonitorCode";
    public static final String XML_ELEMENT_MONITOR_DESCRIPTION = "MonitorCodeDescription";
    public static final String XML_ELEMENT_ENTRY = "Entry";
    public static final String XML_ELEMENT_EVENT_CODE = "EventCode";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";

    /**
     * Create a new object
     */
    public MonitorEventList() {
    }

    // getters and setters
    public MonitorDefinition getMonitor() { return monitor; }
    /**
     * The monitor is held by reference and is not copied.
     */
    public void setMonitor(MonitorDefinition monitor) { this.monitor = monitor; }
}
