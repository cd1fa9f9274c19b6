package com.telbemex.base.calendar;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * DB2 / String date conversion utilities
 * 
 */
public class DB2StringDateUtility extends StringDateUtility {

    /**
     * The simple date format (YYYY-MM-DD) that matches the DB2 date format.
     */
    protected static final String DB2_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The DB2 date string used in place of a null date.
     */
    protected static final String NULL_DB2_DATE = "9999-12-31";

    /**
     * The string date used when no end date is given.
     */
    protected static final String NO_END_DATE = "12/31/9999";

    public static Date getNonNullSqlDate(final String stringDate) {
        Date date;

        final String dt;

        // A null input becomes the far-future end date. Only a non-null string that fails to parse
        // yields null, because getSqlDate returns null on failure.
        if (stringDate == null) {
            dt = NO_END_DATE;
        } else {
            dt = stringDate;
        }

        date = getSqlDate(dt);

        return date;
    }

    public static String db2DateToString(final Date date,
            final boolean nullable) {
        final String theString;

        // When nullable, null stays null; otherwise it becomes the NULL_DB2_DATE sentinel.
        if ((date == null) && nullable) {
            theString = null;
        } else if (date == null) {
            theString = NULL_DB2_DATE;
        } else {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            final SimpleDateFormat sdf = new SimpleDateFormat(DB2_DATE_FORMAT);

            theString = sdf.format(date);
        }

        return theString;
    }
}
