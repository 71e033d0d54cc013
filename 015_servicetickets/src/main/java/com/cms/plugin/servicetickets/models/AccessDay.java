package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * The access hours of one weekday: two time ranges (start and end) when the site can be visited.
 */
public class AccessDay extends CmsDataModel
{

    public AccessDay()
    {
        // Both ranges start as empty start and end times, so neither getter returns null.
        clearData();
    }

    /** One time range of a day. */
    public static class Range
    {
        private String startTime;
        private String endTime;

        public Range(String startTime, String endTime)
        {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getStartTime()
        {
            return startTime;
        }

        public String getEndTime()
        {
            return endTime;
        }
    }

    /** The day's name (monday ... sunday); also its resource key and its XML element. */
    private String name;
    /**
     * The name is set only by the constructor. clearData leaves it as it is.
     */
    private Range range1;
    private Range range2;

    public AccessDay(String name)
    {
        this();
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Range getRange1()
    {
        return range1;
    }

    public void setRange1(String startTime, String endTime)
    {
        // Each call makes a new Range. A Range has no setters, so a range read earlier keeps its
        // times.
        range1 = new Range(startTime, endTime);
    }

    public Range getRange2()
    {
        return range2;
    }

    public void setRange2(String startTime, String endTime)
    {
        range2 = new Range(startTime, endTime);
    }

    @Override
    public int getDataCount()
    {
        // A day always counts as one item, even when both ranges are empty.
        return 1;
    }

    @Override
    public void clearData()
    {
        // Resets both ranges to empty times. The name stays.
        range1 = new Range("", "");
        range2 = new Range("", "");
    }

}
