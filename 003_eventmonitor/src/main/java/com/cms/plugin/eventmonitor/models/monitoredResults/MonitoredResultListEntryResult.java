/*
 * Leaf of the results hierarchy holding only a result number. The instance number and event code
 * are read at call time through its event, and so from the entry above it.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

/**
 * The data model for handling the event result information
 */
public class MonitoredResultListEntryResult
{
    public static final String XML_ELEMENT_RESULT_NUMBER = "ResultNumber";
    private String resultNumber;

    /**
     * Set once by the constructor; both derived getters call through it.
     */
    private MonitoredResultListEntryEvent event;

    public MonitoredResultListEntryResult(MonitoredResultListEntryEvent event)
    {
        this.event = event;
    }

    public String getInstanceNumber()
    {
        return event.getInstanceNumber();
    }

    public String getEventCode()
    {
        return event.getEventCode();
    }

    public String getResultNumber()
    {
        return resultNumber;
    }

    public void setResultNumber(String resultNumber)
    {
        this.resultNumber = resultNumber;
    }
}
