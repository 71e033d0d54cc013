package com.cms.common.dates;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DateUtility {

    /**
     * This string is used to provide a non-null version of a missing date.
     */
    public static final String CMS_NO_DATE = "0001-01-01";

    /**
     * This is the date format used by CMS.  Note that SimpleDateFormat is not
     * thread safe.
     */
    public static final SimpleDateFormat CMS_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private static Logger logger = LogManager.getLogger(DateUtility.class);

    /**
     * Private constructor; this class only has static members.
     */
    private DateUtility() {};

    /**
     * Translate a CMS formatted date into a Java date.
     *
     * @param date The CMS formatted date (e.g., 2014-12-31)
     * @return the parsed date, or the current date if parsing fails
     */
    public static Date getDate(String date) {
        try {
            // A null or unparsable string is logged and not rethrown.
            return CMS_FORMAT.parse(date);
        } catch (Exception ex) {
            logger.error(ex);
        }

        // Falls back to the current date and time, so callers cannot tell a failed parse from
        // today.
        return new Date();
    }

    /**
     * Translate a Java date into the CMS date format (e.g., 2014-12-31).  This
     * function handles the missing date issue.  Nullable missing dates will be
     * inserted as 0001-01-01.
     *
     * @param date the Java formatted date
     * @return the CMS formatted date
     */
    public static String getString(Date date) {

        if (date == null) {
            // Null becomes the "0001-01-01" placeholder, not null.
            return CMS_NO_DATE;
        }

        return CMS_FORMAT.format(date);
    }

}
