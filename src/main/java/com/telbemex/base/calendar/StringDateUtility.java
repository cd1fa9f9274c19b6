/*
 * Validates and normalises month-day-year strings in two shapes: eight bare digits as MMddyyyy, or
 * month/day/year with '/', '.' or '-' as separator, with dots and dashes turned into slashes
 * before parsing. isValid parses strictly and adds year-range and four-digit-year checks; format
 * parses leniently and rewrites the result as MM/dd/yyyy. getDate and getSqlDate accept only the
 * slash form, through DateUtility's strict parse. Errors are logged at debug level and reported as
 * false or null, never thrown.
 */
package com.telbemex.base.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 *  Utilities for dealing with dates
 *
 */
public abstract class StringDateUtility {

    private static Logger logger =
        Logger.getLogger(StringDateUtility.class.getName());

    protected static final String DATE_ENTRY_FORMAT = "MM/dd/yyyy";
    protected static final String DATE_ENTRY_FORMAT_SHORT = "MMddyyyy";

    /**
     * Literal, non-regex replacement of each non-overlapping match, scanned left to right;
     * findString must be non-empty, since with length 0 indexOf keeps matching at s and the loop
     * never advances.
     */
    private static String replace(
        String inString,
        String findString,
        String replaceString) {
        int s = 0;
        int e = 0;
        int l = findString.length();
        StringBuffer result = new StringBuffer();

        while ((e = inString.indexOf(findString, s)) >= 0) {
            result.append(inString.substring(s, e));
            result.append(replaceString);
            s = e + l;
        }
        result.append(inString.substring(s));
        return result.toString();
    }

    public static boolean isValid(String mmddyyyy) {
        boolean result = false;
        String format = null;
        java.util.Date date;
        String tmp;
        String mdy = null;

        try {
            mdy = mmddyyyy;
            // Eight characters with a separator, such as "1/2/2023", use the slash format; only
            // eight bare digits use MMddyyyy.
            if(mdy.length() == 8) {
                format = DATE_ENTRY_FORMAT_SHORT;
                if((mmddyyyy.indexOf("/") > -1) ||
                    (mmddyyyy.indexOf(".") > -1) ||
                    (mmddyyyy.indexOf("-") > -1)) format = DATE_ENTRY_FORMAT;
            } else {
                format = DATE_ENTRY_FORMAT;
            }

            // The format is chosen from the original string first, so normalising separators here
            // does not change that choice.
            if (mmddyyyy.indexOf(".") > -1) mdy = replace(mdy, ".", "/");
            if (mmddyyyy.indexOf("-") > -1) mdy = replace(mdy, "-", "/");

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            date = sdf.parse(mdy);
            tmp = sdf.format(date);

            // Formatting the parsed date back shows its real range: a five-digit year like
            // "01/02/12345" formats to 11 characters and fails.
            if (tmp.length() > 10) {
            	result = false;	
            } else if ((format.equals(DATE_ENTRY_FORMAT)) && (tmp.charAt(6) == '0')) {
            	result = false;
            } else {
            	result = true;
            }
            
        } catch (Throwable e) {
            // Also covers a null input, whose length call throws, so isValid returns false instead
            // of throwing.
            result = false;
        }

        if (result) {
            // Uses the normalised string, so the four-digit check sees slashes in place of dots or
            // dashes.
            result = DateUtility.fourByteYearIsNumeric(mdy, format);
        }

        return result;
    }

    /**
     * Lenient parsing rolls values that are out of range instead of rejecting them: "13/01/2023"
     * becomes "01/01/2024". Null or empty input is returned unchanged; unparseable input gives
     * null.
     */
    public static String format(String mmddyyyy) {
        if ((mmddyyyy == null) || (mmddyyyy.length() == 0)) {
            return mmddyyyy;
        }
        String format;
        java.util.Date date;
        java.text.SimpleDateFormat sdf;
        String mdy;

        try {
            mdy = mmddyyyy;
            if(mdy.length() == 8) {
                format = DATE_ENTRY_FORMAT_SHORT;
                if((mmddyyyy.indexOf("/") > -1) ||
                    (mmddyyyy.indexOf(".") > -1) ||
                    (mmddyyyy.indexOf("-") > -1)) format = DATE_ENTRY_FORMAT;
            } else {
                format = DATE_ENTRY_FORMAT;
            }

            if (mmddyyyy.indexOf(".") > -1) mdy = replace(mdy, ".", "/");
            if (mmddyyyy.indexOf("-") > -1) mdy = replace(mdy, "-", "/");
            
            SimpleDateFormat tmp1 = new SimpleDateFormat(format);
            tmp1.setLenient(true);
            date = tmp1.parse(mdy);
            
            sdf = new java.text.SimpleDateFormat(DATE_ENTRY_FORMAT);
            sdf.setLenient(true);
            return sdf.format(date);
        } catch (Throwable e) {
        	logger.debug(e.getMessage() + " formatting " + mmddyyyy);
            return null;
        }
    }

    public static String format(java.util.Date date) {
        if (date == null) {
            return null;
        }

        try {

            java.text.SimpleDateFormat sdf =
                new java.text.SimpleDateFormat(DATE_ENTRY_FORMAT);
            sdf.setLenient(true);
            String returnDate = sdf.format(date);

            return returnDate;
        } catch (Throwable e) {
        	logger.debug(e.getMessage() + " formatting " + date.toString());
            return null;
        }
    }

    /**
     * Formatted in the default time zone.
     */
    public static String getToday() {
        try {
            java.text.SimpleDateFormat sdf =
                new java.text.SimpleDateFormat(DATE_ENTRY_FORMAT);
            String todaysDate = sdf.format(new java.util.Date());
            return todaysDate;
        } catch (Throwable e) {
        	logger.debug(e.getMessage() + " getting todays date!");
            return null;
        }
    }

    public static java.sql.Date getSqlDate(String stringDate) {
        java.sql.Date date = null;

        try {
            // Strict and slash-only: "01-02-2023" or "01022023" fail here and yield null, though
            // isValid accepts them.
            date = DateUtility.toSqlDate(stringDate, DATE_ENTRY_FORMAT);
        } catch (Exception e) {
        	logger.debug(e.getMessage() + " on " + stringDate);
            date = null;
        }

        return date;

    }

     public static java.util.Date getDate(String stringDate) {
           java.util.Date date = null;

           try {
               date = DateUtility.toDate(stringDate, DATE_ENTRY_FORMAT);
           } catch (Exception e) {
           	logger.debug(e.getMessage() + " on " + stringDate);
               date = null;
           }

           return date;

       }


}
