package com.cms.common.dates;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The ComplexDate class is used to represent a specific date and time in GregorianCalendar form. ComplexDate acts as a
 * replacement for GregorianCalendar and provides routines tailored for scheduling use.
 */
public class ComplexDate extends GregorianCalendar
{
    public static final int COMPLEX_MONDAY    = 0;
    public static final int COMPLEX_TUESDAY   = 1;
    public static final int COMPLEX_WEDNESDAY = 2;
    public static final int COMPLEX_THURSDAY  = 3;
    public static final int COMPLEX_FRIDAY    = 4;
    public static final int COMPLEX_SATURDAY  = 5;
    public static final int COMPLEX_SUNDAY    = 6;
    /**
     * A sentinel for "no date": 1 January of year 1 at midnight.
     */
    public static final ComplexDate EMPTY_DATE = new ComplexDate(1,0,1,0,0,0);

    /**
     * Construct a ComplexDate with the given date and time. Can only construct
     * Gregorian dates.
     * 
     * @param year year #
     * @param month month # (0=January, 11=December)
     * @param dayOfMonth day of month #
     * @param hourOfDay hour of day # (0-23)
     * @param minute minute #
     * @param second second #
     */
    public ComplexDate(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second)
    {
        super(year, month, dayOfMonth, hourOfDay, minute, second);
    }

    /**
     * Construct a ComplexDate with the given date and with the time at the
     * start of the day.
     * 
     * @param year year #
     * @param month month # (0=January, 11=December)
     * @param dayOfMonth day of month #
     */
    public ComplexDate(int year, int month, int dayOfMonth)
    {
        super(year, month, dayOfMonth, 0, 0, 0);
    }

    /**
     * Equivalent to no-arg GregorianCalendar constructor (which is default). Assignments using GregorianCalendar done
     * with this constructor must be made using <strong><code>complexdate1.setTime(complexdate2.getTime())</code></strong>
     * because of upcast problems from assignment method.
     */
    public ComplexDate()
    {
        super();
    }

    /**
     * Compare current date and time to supplied ComplexDate
     * @param date argument to compare with
     * @return true if the two dates are equal to the second including sameTime()
     */
    public boolean equals(ComplexDate date)
    {
        return (sameDate(date) && sameTime(date));
    }

    /**
     * Compare current date to supplied ComplexDate's date
     * @param date argument to compare with
     * @return true if current date is same as date
     */
    public boolean sameDate(ComplexDate date)
    {
        // Compares only calendar day fields, ignoring time and time zone.
        return ((date.getYear() == this.getYear()) && (date.getMonth() == this.getMonth()) && (date.getDay() == this
            .getDay()));
    }

    /**
     * Compare current date to supplied ComplexDate's date and return true if current date is before date
     * @param date argument to compare with
     * @return true if current date is before date
     */
    public boolean before(ComplexDate date)
    {
        // Lexicographic compare on year, then month, then day; time of day is ignored.
        return ((this.getYear() < date.getYear())
                || ((this.getYear() == date.getYear()) && (this.getMonth() < date.getMonth())) || ((this.getYear() == date
            .getYear())
                    && (this.getMonth() == date.getMonth()) && (this.getDay() < date.getDay())));
    }

    /**
     * Compare current date to supplied ComplexDate's date and return true if current date is after date
     * @param date argument to compare with
     * @return true if current date is after date
     */
    public boolean after(ComplexDate date)
    {
        // Derived from before and sameDate, so the three are mutually exclusive for any pair.
        return (!(this.before(date)) && !(this.sameDate(date)));
    }

    /**
     * Compare current date's time to supplied ComplexDate's time and return true if current time is same as time
     * @param date argument to compare with
     * @return true if current time is same as time
     */
    public boolean sameTime(ComplexDate date)
    {
        return ((date.getHour() == this.getHour()) && (date.getMinute() == this.getMinute()) && (date.getSecond() == this
            .getSecond()));
    }

    /**
     * Compare current date's time to supplied ComplexDate's time and return true if current date's time is before
     * time
     * @param date argument to compare with
     * @return true if current date's time is before time
     */
    public boolean beforeTime(ComplexDate date)
    {
        // Lexicographic compare on hour, minute, second; the date is ignored.
        return ((this.getHour() < date.getHour()) || ((this.getHour() == date.getHour()) && (this.getMinute() < date
            .getMinute())) || ((this.getHour() == date.getHour()) && (this.getMinute() == date.getMinute()) && (this
                .getSecond() < date.getSecond())));
    }

    /**
     * Compare current date's time to supplied ComplexDate's time and return true if current date's time is after time
     * @param date argument to compare with
     * @return true if current date's time is after time
     */
    public boolean afterTime(ComplexDate date)
    {
        return (!(this.beforeTime(date)) && !(this.sameTime(date)));
    }

    /**
     * Convenience method for get(YEAR)
     * @return year in ComplexDate
     */
    public int getYear()
    {
        return get(YEAR);
    }

    /**
     * Convenience method for get(MONTH)
     * @return month in ComplexDate
     */
    public int getMonth()
    {
        return get(MONTH);
    }

    /**
     * Convenience method for get(DATE)
     * @return date in ComplexDate
     */
    public int getDay()
    {
        return get(DATE);
    }

    /**
     * Convenience method for get(HOUR_OF_DAY)
     * @return hour in ComplexDate
     */
    public int getHour()
    {
        return get(HOUR_OF_DAY);
    }

    /**
     * Convenience method for get(MINUTE)
     * @return minute in ComplexDate
     */
    public int getMinute()
    {
        return get(MINUTE);
    }

    /**
     * Convenience method for get(SECOND)
     * @return second in ComplexDate
     */
    public int getSecond()
    {
        return get(SECOND);
    }

    /**
     * Convenience method for set(YEAR,year)
     */
    public void setYear(int year)
    {
        this.set(YEAR, year);
    }

    /**
     * Convenience method for set(MONTH,month)
     */
    public void setMonth(int month)
    {
        this.set(MONTH, month);
    }

    /**
     * Convenience method for set(DATE,day)
     */
    public void setDay(int day)
    {
        this.set(DATE, day);
    }

    /**
     * Convenience method for set(HOUR_OF_DAY,hour).
     */
    public void setHour(int hour)
    {
        this.set(HOUR_OF_DAY, hour);
    }

    /**
     * Convenience method for set(MINUTE,minute)
     */
    public void setMinute(int minute)
    {
        this.set(MINUTE, minute);
    }

    /**
     * Convenience method for set(SECOND,second)
     */
    public void setSecond(int second)
    {
        this.set(SECOND, second);
    }

    /**
     * Compare current date to supplied ComplexDate (both date and time) and return true if current date is before
     * the other's date, or the date is the same but the time is before the other's
     * @param other argument to compare with
     * @return true if current date and time is strictly before the other's; otherwise, false.
     */
    public boolean lessThan(ComplexDate other)
    {
        // Strict: equal date and time returns false.
        if ((this.before(other)) || (this.sameDate(other) && this.beforeTime(other)))
            return true;
        else
            return false;
    }

    /**
     * Calculate number of seconds between midnight and the current time.
     * @return number of seconds since the start of the day
     */
    public int getSecondsSinceDayStart()
    {
        // Example: 09:05:26 gives 9*3600 + 5*60 + 26 = 32726.
        return getHour() * 60 * 60 + getMinute() * 60 + getSecond();
    }

    /**
     * Calculate number of seconds between the current second and the end of the day
     * @return number of seconds until end of day
     */
    public int getSecondsToTheEndOfDay()
    {
        int SECONDS_IN_DAY = 24 * 60 * 60;
        // Assumes a 24-hour day; at midnight this gives 86400, never 0.
        return SECONDS_IN_DAY - getSecondsSinceDayStart();
    }

    /**
     * Return a copy of the current ComplexDate object. All accurate to the second.
     * 
     * @return a deep copy of the current ComplexDate
     */
    public ComplexDate copy()
    {
        // Milliseconds and any time zone other than the default are not carried over.
        return new ComplexDate(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond());
    }

    /**
     * Return the date information as a String in the following format "MM/DD/YYYY".
     * 
     * @return the date string such as "05/01/2003" for May 1, 2003.
     */
    public String dateToStringJavaFormat()
    {
        String s = new String();

        // MONTH is zero-based, so one is added; May (4) is printed as "05".
        if ((getMonth() + 1) < 10)
            s += "0";
        s += ((getMonth() + 1) + "/");
        if (getDay() < 10)
            s += "0";
        s += (getDay() + "/");
        s += getYear();

        return s;
    }

    /**
     * Return the date information as a String using the AS/400 style format of YYYY-MM-DD.
     * 
     * @return the date string such as "2003-05-01" for May 1, 2003.
     */
    public String dateToStringAS400Format()
    {
        StringBuilder date = new StringBuilder();

        // Zero-padded to four digits, so EMPTY_DATE gives "0001-01-01".
        date.append(String.format("%04d", getYear()));
        date.append("-");
        date.append(String.format("%02d", getMonth() + 1));
        date.append("-");
        date.append(String.format("%02d", getDay()));

        return date.toString();
    }

    /**
     * Return the time information as a String in the following format "HH:MM:SS", with hours from 0 to 23.
     * 
     * @return the time string such as "09:05:26".
     */
    public String timeToStringJavaFormat()
    {
        String s = new String();

        if (getHour() < 10)
            s += "0";
        s += (getHour() + ":");
        if (getMinute() < 10)
            s += "0";
        s += (getMinute() + ":");
        if (getSecond() < 10)
            s += "0";
        s += getSecond();

        return s;
    }

    /**
     * Return the time information as a String in the following AS/400 format "HH.MM.SS". That means a leading zero for
     * anything < 10, with hours from 0 to 23.
     * 
     * @return the time string such as "09.05.26".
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

    /**
     * Return the time information as a String in the following format "HH:MM". That means a leading zero for
     * anything < 10, with hours from 0 to 23.
     * 
     * @return the time string such as "09:05".
     */
    public String timeToHHMMAS400Format()
    {
        String s = "";

        if (getHour() < 10) s += "0";
        s += (getHour() + ":");
        if (getMinute() < 10) s += "0";
        s += (getMinute());
        return s;
    }

    /**
     * Return string representation of ComplexDate in Java format
     * @return string representation of ComplexDate in Java format
     */
    @Override
    public String toString()
    {
        return (dateToStringJavaFormat() + " at " + timeToStringJavaFormat());
    }

    /**
     * Return a string representation of the ComplexDate in the AS/400 timestamp format.
     * 
     * @return properly formatted date as a String for XML transfer to AS/400
     */
    public String toStringAS400Format()
    {
        // Example: "2003-05-01-09.05.26.000000"; the fractional seconds are always zero.
        return (dateToStringAS400Format() + "-" + timeToStringAS400Format() + ".000000");
    }

    /**
     * Determine the day of the week for this ComplexDate.
     * @return 0 for Monday through 6 for Sunday (see the COMPLEX_ constants)
     */
    public int dayOfWeek()
    {
        // Maps Calendar's SUNDAY=1..SATURDAY=7 to Monday=0..Sunday=6: Monday (2) gives (2+5)%7 =
        // 0, Sunday (1) gives 6.
        return ((this.get(GregorianCalendar.DAY_OF_WEEK) + 5) % 7);
    }

    @Override
    public int compareTo(Calendar other)
    {
        // Any non-ComplexDate sorts as greater, so this is not symmetric with the other object's
        // compareTo.
        if (!(other instanceof ComplexDate))
            return -1;
        else
        {
            ComplexDate c = (ComplexDate) other;
            // Uses the ComplexDate overload, comparing to the second and ignoring milliseconds.
            if (this.equals(c))
                return 0;
            else if (this.lessThan(c))
                return -1;
            else
                return 1;
        }
    }

    /**
     * Roll this Date forwards by 1 day.
     */
    public void rollDayForward()
    {
        this.rollDay(1);
    }

    /**
     * Roll this Date backwards by 1 day.
     */
    public void rollDayBackward()
    {
        this.rollDay(-1);
    }

	/**
	 * Roll the day by the supplied amount.
	 */
	public void rollDay(int daysToRoll)
	{
		// Adds rather than rolls, so day changes carry into month and year: 31 December plus 1
		// gives 1 January of the next year.
		this.add(Calendar.DAY_OF_YEAR, daysToRoll);
   }
}
