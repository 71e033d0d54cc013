package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;

public class DateTimeConverter {
    public static ComplexTime getTime(String timeString,
                                      boolean midnightAsZero) {
        // given: hh.mm.ss
        // note that for an hour of the day, we need 0-23, not 1-24.
        String[] tokens = timeString.split("\\.");
        String hourString = tokens[0];
        String minString = tokens[1];
        String secString = tokens[2];

        int hour = Integer.parseInt(hourString);
        int min = Integer.parseInt(minString);
        int sec = Integer.parseInt(secString);
        // hour 24 becomes either the start (00.00.00) or the end (23.59.59) of the day
        if (hour == 24) {
            // With midnightAsZero, "24.00.00" gives 00:00:00; otherwise it gives 23:59:59, the
            // last second of the same day.
            if (midnightAsZero)
                hour = 0;
            else {
                hour = 23;
                min = 59;
                sec = 59;
            }
        }
        return new ComplexTime(hour, min, sec);
    }

    /**
     * 
     * Expected format: yyyy-m-d-h.m.s - time optional
     *
     * Remember that the Calendar class specifies months as 0-11...
     * 0 = January.
     * 
     */
    public static ComplexDate getDate(String dateString) {
        // yyyy-m-d-h.m.s
        // full: 2000-1-1-10.5.36
        // minimal: 2000-1-1
        String[] tokens = dateString.split("-");
        String yearString = tokens[0];
        String monthString = tokens[1];
        String dayString = tokens[2];

        String timeString;

        int year = Integer.parseInt(yearString);
        // The string uses months 1-12 and the calendar uses 0-11, so "2000-1-1" gives month 0.
        int month = Integer.parseInt(monthString) - 1;
        int day = Integer.parseInt(dayString);

        int hour, min, sec; // for use with ComplexTime if time is given.

        // if tokens.length == 4 - time has 1/2/3 parts.
        // 1 = sec, 2 = min,sec, 3 = hr,min,sec
        if (tokens.length == 4) {
        // get time data
            timeString = tokens[3];
            String[] timeTokens = timeString.split("\\.");
            // An empty time token such as "2000-1-1-" splits into nothing and gives midnight.
            if (timeTokens.length == 0) {
                hour = 0;
                min = 0;
                sec = 0;
            } else if (timeTokens.length == 1) { //sec
                hour = 0;
                min = 0;
                sec = Integer.parseInt(timeTokens[0]);
            } else if (timeTokens.length == 2) { //min,sec
                hour = 0;
                min = Integer.parseInt(timeTokens[0]);
                sec = Integer.parseInt(timeTokens[1]);
            } else { //hr, min, sec
                hour = Integer.parseInt(timeTokens[0]);
                min = Integer.parseInt(timeTokens[1]);
                sec = Integer.parseInt(timeTokens[2]);
            }
            // Hour 24 always means the end of the day here; getDate has no option to map it to
            // zero.
            if (hour == 24) {
                hour = 23;
                min = 59;
                sec = 59;
            }
        } else { // time not specified
            // so just set to zeros.
            hour = 0;
            min = 0;
            sec = 0;
        }
        return new ComplexDate(year, month, day, hour, min, sec);
    }
    
    public static ComplexDate getDateForJavaString(String dateString) {
//        javascript format:
//          12/31/2007 at 10:15:00
        String datePart;
        String timePart = null;
        // Splitting on "at" expects input like "12/31/2007 at 10:15:00"; the time part is
        // optional.
        String[] tokens = dateString.split("at");
        datePart = tokens[0];
        if (tokens.length > 1)
            timePart = tokens[1];
        
        String[] dateTokens = datePart.split("/");
        // Parts are month/day/year, unlike getDate's year-month-day order, and the month is
        // shifted to 0-11.
        int month = Integer.parseInt(dateTokens[0].trim()) - 1;
        int day = Integer.parseInt(dateTokens[1].trim());
        int year = Integer.parseInt(dateTokens[2].trim());
        
        int hour = 0;
        int min = 0;
        int sec = 0;
        
        if (timePart != null) {
            // A time, when present, must have all three colon-separated parts.
            String[] timeTokens = timePart.split(":");
            hour = Integer.parseInt(timeTokens[0].trim());
            min = Integer.parseInt(timeTokens[1].trim());
            sec = Integer.parseInt(timeTokens[2].trim());
        }
        return new ComplexDate(year, month, day, hour, min, sec);
    }
}
