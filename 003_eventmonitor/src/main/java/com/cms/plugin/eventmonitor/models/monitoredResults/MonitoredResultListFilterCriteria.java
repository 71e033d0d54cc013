/*
 * Holds the filter for a results query: sort key, starting date and monitor code. clearData, run
 * by the constructor, resets them to sort key "1", the current date and time, and an empty monitor
 * code.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;

import java.util.Date;

/**
 * The data model for handling the results filter
 */
public class MonitoredResultListFilterCriteria extends CmsDataModel
{
    /**
     * These fields are public as well as reachable through getters, so callers can change them
     * directly.
     */
    public String sortBy;
    public Date startDate;
    public String monitorCode;

    public static final String XML_ELEMENT_SORT_BY = "SortBy";
    public static final String XML_ELEMENT_STARTING_DATE = "StartingDate";
    public static final String XML_ELEMENT_MONITOR_CODE = "MonitorCode";

    /**
     * Constructor used to create a MonitoredResultListFilterCriteria object
     */
    public MonitoredResultListFilterCriteria()
    {
        clearData();
    }

    public String getSortBy()
    {
        return sortBy;
    }

    public void setSortBy(String sortBy)
    {
        this.sortBy = sortBy;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public String getMonitorCode()
    {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode)
    {
        this.monitorCode = monitorCode;
    }

    @Override
    public int getDataCount()
    {
        return 1;
    }

    @Override
    public void clearData()
    {
        sortBy = "1";
        // new Date() captures the moment clearData runs, so each reset moves the start date to
        // that time.
        startDate = new Date();
        monitorCode = "";
    }
}
