package com.cms.common.dates;

/**
 * The ComplexTime class is used to represent a specific time of day, measured in hours, minutes and seconds from
 * midnight. In reality, ComplexTime is essentially a tuple of three integers.
 */
public class ComplexTime
{

    public static final int hoursInDay      = 24;
    public static final int secondsInMinute = 60;
    public static final int minutesInHour   = 60;

    /**
     * 24 is allowed only as 24:00:00, so a range can end at the end of a day.
     */
    private static final int MAX_HOUR   = 24;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;

    private int hour;
    private int minute;
    private int second;

    /**
     * Construct a ComplexTime with the supplied values.
     * 
     * @param h hour #
     * @param m minute #
     * @param s second #
     */
    public ComplexTime(int h, int m, int s)
    {
        if ((h >= 0) && (h <= MAX_HOUR))
        {
            if ((m >= 0) && (m <= MAX_MINUTE))
            {
                if ((s >= 0) && (s <= MAX_SECOND))
                {
                    // with hour 24 only 24:00:00 is valid
                    if ((h == 24) && ((m > 0) || (s > 0)))
                    {
                        throw new RuntimeException("Invalid arguments to constructor of ComplexTime: time=" + String.format("%02d:%02d:%02d", h, m, s));
                    }
                    hour = h;
                    minute = m;
                    second = s;
                }
                else
                {
                    throw new RuntimeException("Invalid second in constructor of ComplexTime: second=" + s);
                }
            }
            else
            {
                throw new RuntimeException("Invalid minute in constructor of ComplexTime: minute=" + m);
            }
        }
        else
        {
            throw new RuntimeException("Invalid hour in constructor of ComplexTime: hour=" + h);
        }
    }

    /**
     * Provide hour field to client class.
     * 
     * @return hour value in ComplexTime
     */
    public int getHour()
    {
        return hour;
    }

    /**
     * Provide minute field to client class.
     * 
     * @return minute value in ComplexTime
     */
    public int getMinute()
    {
        return minute;
    }

    /**
     * Provide second field to client class.
     * 
     * @return second value in ComplexTime
     */
    public int getSecond()
    {
        return second;
    }

    /**
     * Set hour field from supplied parameter.
     * 
     * @param h new hour value
     */
    public void setHour(int h)
    {
        // Unlike the constructor, this allows hour 24 with a nonzero minute or second, which can
        // push getSecondsSinceDayStart past 86400.
        if ((h >= 0) && (h <= MAX_HOUR))
        {
            hour = h;
        }
        else
        {
            throw new RuntimeException("Invalid hour in setHour() of ComplexTime: hour=" + h);
        }
    }

    /**
     * Set minute field from supplied parameter.
     * 
     * @param m new minute value
     */

    public void setMinute(int m)
    {
        if ((m >= 0) && (m <= MAX_MINUTE))
        {
            minute = m;
        }
        else
        {
            throw new RuntimeException("Invalid minute in setMinute() of ComplexTime: minute=" + m);
        }
    }

    /**
     * Set second field from supplied parameter.
     * 
     * @param s new second value
     */
    public void setSecond(int s)
    {
        if ((s >= 0) && (s <= MAX_SECOND))
        {
            second = s;
        }
        else
        {
            throw new RuntimeException("Invalid second in setSecond() of ComplexTime: second=" + s);
        }
    }

    /**
     * Calculate number of seconds from midnight.
     * @return seconds from midnight
     */
    public int getSecondsSinceDayStart()
    {
        // Example: 24:00:00 gives 86400.
        return (hour * 60 * 60 + minute * 60 + second);
    }

    /**
     * Return a string representation of the complextime object. Just the time. Not the date.
     * 
     * @return properly formatted ComplexTime object in JAVA string format
     */
    @Override
    public String toString()
    {
        String s = new String();

        if (hour < 10)
            s += "0";
        s += (hour + ":");
        if (minute < 10)
            s += "0";
        s += (minute + ":");
        if (second < 10)
            s += "0";
        s += second;
        return s;
    }

    /**
     * Return the time as a String in the AS/400 format "HH.MM.SS".
     * 
     * @return a properly formatted String representation of the object in the AS/400 style
     */
    public String timeToStringAS400Format()
    {
        String s = new String();

        if (getHour() < 10)
            s += "0";
        s += (getHour() + ".");
        if (getMinute() < 10)
            s += "0";
        s += (getMinute() + ".");
        if (getSecond() < 10)
            s += "0";
        s += getSecond();

        return s;
    }
}
