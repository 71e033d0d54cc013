package com.cms.common.dates;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Represents a range of time starting at a particular start time of day on one
 * day up until an end time of day on the same or some later day.
 */
public class TimeRange
{
    public static final int hoursInDay = 24;
    public static final int secondsInMinute = 60;
    public static final int minutesInHour = 60;
    public static final int millisecondsInSecond = 1000;
    public static final BigDecimal SECONDS_IN_HOUR = new BigDecimal("3600");

    protected ComplexDate startTime;
    protected ComplexDate endTime;
    /**
     * Holds ComplexDate objects, one per calendar day touched, starting with startTime itself.
     */
    private ArrayList days = new ArrayList();

    /**
     * Construct a TimeRange object to represent a range of time beginning with
     * startTime and ending with endTime. Once this is done, a list of all days
     * touched by this TimeRange will be built for efficient access later on.
     * 
     * @param startTime start time for this time range
     * @param endTime end time for this time range
     */
    public TimeRange(ComplexDate startTime, ComplexDate endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        buildDaysList();
    }

    /**
     * Build the list of days list (accessible through getDate(int i) and scan
     * dates from start date to end date to build it.
     */
    public void buildDaysList()
    {
        days.clear();
        // The first entry is the startTime object, not a copy, so later changes to it show up
        // here.
        days.add(startTime);

        ComplexDate d = startTime.copy();
        // endTime must not fall on a date before startTime; otherwise the loop never reaches its
        // date and does not end.
        while (!d.sameDate(endTime))
        {
            d.rollDay(1);
            days.add(d.copy());
        }
    }

    /**
     * Returns the start time for this range as a ComplexDate object.
     * 
     * @return the start time for the range
     */
    public ComplexDate getStartTime()
    {
        return startTime;
    }

    /**
     * Returns the end time for this range as a ComplexDate object.
     * 
     * @return the end time for the range
     */
    public ComplexDate getEndTime()
    {
        return endTime;
    }

    /**
     * Returns the duration for this range in hours, computed from the total
     * number of seconds within the range.
     * 
     * @return the length of time in hours for this range
     */
    public double getDuration()
    {
        final long SECONDS_IN_DAY = 24 * 60 * 60;
        double duration = 0;

        // Example: 22:00 on one day to 02:00 two days later: 7200 + 7200 + 86400 = 100800 seconds,
        // or 28 hours.
        if (days.size() == 1)
            // then just difference between start time and end on same day
            duration += (double) (endTime.getSecondsSinceDayStart() - startTime.getSecondsSinceDayStart());
        else
        {
            // include partial start day
            duration += (SECONDS_IN_DAY - startTime.getSecondsSinceDayStart());
            // include partial end day
            duration += endTime.getSecondsSinceDayStart();
            // include full days
            int fullDays = days.size() - 2;
            if (fullDays != 0)
                duration += (SECONDS_IN_DAY * fullDays);
        }

        // Dividing by 3600 to ten places, rounding up, yields hours as a double.
        return Double.parseDouble(new BigDecimal(duration+"").divide(SECONDS_IN_HOUR,10,RoundingMode.UP).toString());
    }

    /**
     * Returns the length of time in terms of days which are touched by this
     * range. The number of days is retrieved by taking the list of days between
     * the start date and end date and calculating the length of it.
     * 
     * @return the number of days this range touches
     */
    public int getDayDuration()
    {
        return days.size();
    }

    /**
     * Gets the date at the given index within this time range.
     * 
     * @param index the index location within this time range to get the date
     *            from
     * @return the date of this time range at the given index
     */
    public ComplexDate getDate(int index)
    {
        return (ComplexDate) days.get(index);
    }

    /**
     * Test to see if this complex date falls within the time range of this day
     * span object. This is not a constant time operation; it is proportional to
     * the number of days within the range.
     * 
     * @param date date to compare against this time range
     * @return whether or not this time range contains the supplied date
     */
    public boolean contains(ComplexDate date)
    {
        for (int i = 0; i < days.size(); i++) {
            if (((ComplexDate) days.get(i)).sameDate(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the supplied complex date/time is between this TimeRange's 
     * StartTime and EndTime with the comparison inclusive to the start and end
     * times.  Unlike contains(), this checks the time as well as the day.
     */
	public boolean containsDateTime(ComplexDate date)
	{
		// Inclusive at both ends: a date equal to startTime or endTime counts as contained.
		return !date.lessThan(startTime) && !endTime.lessThan(date);
	}

    /**
     * Test to see if this time range conflicts with the supplied time range.
     * 
     * @param tr other time range
     * @return true if they do overlap, false otherwise
     */
    public boolean overlaps(TimeRange tr)
    {
        // Overlap when this range starts strictly inside the other range.
        if (tr.getStartTime().lessThan(startTime) && (startTime.lessThan(tr.getEndTime())))
        {
            return true;
        }
        // Overlap when this range ends strictly inside the other range.
        if (tr.getStartTime().lessThan(endTime) && (endTime.lessThan(tr.getEndTime())))
        {
            return true;
        }
        // Overlap when the other range lies within this one, bounds included.
        if (!tr.getStartTime().lessThan(startTime) && !(endTime.lessThan(tr.getEndTime())))
        {
            return true;
        }
        return false;
    }

    /**
     * Return a deep copy of this time range.
     * 
     * @return deep copy of this time range
     */
    public TimeRange copy()
    {
        // Copies both ends, so the new range shares no ComplexDate with this one.
        return new TimeRange(this.getStartTime().copy(), this.getEndTime().copy());
    }

}
