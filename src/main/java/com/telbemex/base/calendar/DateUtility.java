/*
 * Conversions among Calendar, java.util.Date, java.sql.Date and strings funnel through toDate and
 * toCalendar, and every string parse ends in toDate(String, String, boolean), which adds a
 * four-digit-year check in strict mode. Elapsed-time methods divide millisecond differences by
 * fixed constants instead of comparing calendar fields, and the "since" variants measure against
 * the current instant. Each formatting call builds its own SimpleDateFormat, so no formatter state
 * is shared between calls.
 */
package com.telbemex.base.calendar;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * This class provides various utility methods for manipulating and converting 
 * dates. Most of the methods deal with the conversion of dates from one format 
 * to another. There are also utility methods for calculating the age of a given
 * date.
 */
public final class DateUtility {
    
    public static final int FIRST_QUARTER = 1;
    public static final int SECOND_QUARTER = 2;
    public static final int THIRD_QUARTER = 3;
    public static final int FOURTH_QUARTER = 4;

    /**
     * These are doubles so the divisions in yearsBetween and daysBetween stay fractional until the
     * final cast truncates.
     */
    private static final double MILLISECONDS_IN_A_SECOND = 1000;
    private static final double SECONDS_IN_A_MINUTE = 60;
    private static final double MINUTES_IN_AN_HOUR = 60;
    private static final double HOURS_IN_A_DAY = 24;
    /**
     * Averages leap years, so yearsBetween is approximate: 1 Mar 2021 to 1 Mar 2022 is 365 days,
     * 365 / 365.25 = 0.999, which truncates to 0.
     */
    private static final double DAYS_IN_A_YEAR = 365.25;

    public static Date toSqlDate(Calendar c) {
        return new java.sql.Date(c.getTime().getTime());
    }
    public static Date toSqlDate(java.util.Date d) {
        return new java.sql.Date(d.getTime());
    }
    public static Date toSqlDate(String date, String format, boolean isLenient) 
        throws IllegalArgumentException {
        return DateUtility.toSqlDate(DateUtility.toDate(date, format, 
            isLenient));
    }
    public static Date toSqlDate(String date, String format) 
        throws IllegalArgumentException {
        // Strict parsing is the default for every two-argument string overload in this class.
        return DateUtility.toSqlDate(date, format, false);
    }
    
    public static java.util.Date toDate(Calendar c) {
        return new java.util.Date(c.getTime().getTime());
    }
    public static java.util.Date toDate(Date d) {
        return new java.util.Date(d.getTime());
    }
    /**
     * DateFormat.parse(String) stops at the first character it cannot use, so trailing text after
     * a valid date is ignored rather than rejected.
     */
    public static java.util.Date toDate(String date, String format, 
        boolean isLenient) throws IllegalArgumentException {
        DateFormat df = new SimpleDateFormat(format);
        java.util.Date d = null;
        df.setLenient(isLenient);
        
        try {
            d = df.parse(date);
        } catch (ParseException pe) {
            // ParseException is rethrown unchecked with the same message, so callers handle one
            // exception type for every string conversion.
            throw new IllegalArgumentException(pe.getMessage());
        }
        
        // A strict "yyyy" pattern still accepts short years: "01/02/23" with "MM/dd/yyyy" parses
        // to year 23, and this check rejects it because the string does not end in four digits.
        if (!isLenient && !fourByteYearIsNumeric(date, format)) {
            throw new IllegalArgumentException("Invalid Year " + date);
        }
       
        return d;
    }
    
    /**
     * Only formats that begin or end with yyyy are checked; Pattern.matches tests the whole
     * string, so "2023-01-05" with "yyyy-MM-dd" passes "^\d{4}.*", while a format like
     * "MM/yyyy/dd" always yields true.
     */
    public static boolean fourByteYearIsNumeric(String date, String format) 
        throws IllegalArgumentException {
        String regExpFormat = null;
        boolean result = true;
        
        if (format.startsWith("yyyy")) {
            regExpFormat = "^\\d{4}.*";
        } else if (format.endsWith("yyyy")) {
            regExpFormat = ".*\\d{4}$";
        }
        
        if (regExpFormat != null) {
            result = Pattern.matches(regExpFormat, date);
        }
        
        return result;
    }
    
    public static java.util.Date toDate(String date, String format) 
        throws IllegalArgumentException {
        return DateUtility.toDate(date, format, false);
    }

    
    
    public static Calendar toCalendar(Date d) {
        return DateUtility.toCalendar(DateUtility.toDate(d));
    }
    public static Calendar toCalendar(java.util.Date d) {
        // Uses the default time zone and locale.
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        return c;
    }
    public static Calendar toCalendar(String date, String format, 
        boolean isLenient) {
        return DateUtility.toCalendar(DateUtility.toDate(date, format, 
            isLenient));
    }
    public static Calendar toCalendar(String date, String format) {
        return DateUtility.toCalendar(date, format, false);
    }
    
    
    public static String toString(Date d, String format) 
        throws IllegalArgumentException {
        return DateUtility.toString(DateUtility.toDate(d), format);
    }
    public static String toString(java.util.Date d, String format) 
        throws IllegalArgumentException {
        // A new formatter per call; an invalid pattern makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        DateFormat df = new SimpleDateFormat(format);
        return df.format(d);
    }
    public static String toString(Calendar c, String format) 
        throws IllegalArgumentException {
        return DateUtility.toString(DateUtility.toDate(c), format);
    }
    
    
    public static String toJulianDate(java.util.Date d) {
    	// Four-digit year followed by the three-digit day of year: 5 Feb 2023 gives "2023036" (31
    	// + 5 = 36).
    	DateFormat df = new SimpleDateFormat("yyyyDDD");
        return df.format(d);
    }
    public static String toJulianDate(Date d) {
        return DateUtility.toJulianDate(DateUtility.toDate(d));
    }
    public static String toJulianDate(Calendar c) {
        return DateUtility.toJulianDate(DateUtility.toDate(c));
    }
    
    
    public static int yearsSince(Date d) {
        return DateUtility.yearsSince(DateUtility.toCalendar(d));
    }
    public static int yearsSince(java.util.Date d) {
        return DateUtility.yearsSince(DateUtility.toCalendar(d));
    }
    public static int yearsSince(Calendar c) {
        // The difference is taken as an absolute value, so a future date also gives a positive
        // count.
        return DateUtility.yearsBetween(GregorianCalendar.getInstance(), c);
    }
    public static int yearsBetween(Calendar c1, Calendar c2) {
        // Whole 365.25-day periods between the two instants, truncated toward zero; argument order
        // does not matter.
        return (int)Math.abs(
            ((c2.getTime().getTime() - c1.getTime().getTime())
            / MILLISECONDS_IN_A_SECOND
            / SECONDS_IN_A_MINUTE 
            / MINUTES_IN_AN_HOUR 
            / HOURS_IN_A_DAY)                           
            / DAYS_IN_A_YEAR);
    }    
    public static int yearsBetween(Date d1, Date d2) {
        return DateUtility.yearsBetween(
            DateUtility.toCalendar(d1), DateUtility.toCalendar(d2));
    }
    public static int yearsBetween(java.util.Date d1, java.util.Date d2) {
        return DateUtility.yearsBetween(
            DateUtility.toCalendar(d1), DateUtility.toCalendar(d2));
    }
    
    
    public static int getQuarter(Date d) {
        return DateUtility.getQuarter(toCalendar(d));
    }
    public static int getQuarter(java.util.Date d) {
        return DateUtility.getQuarter(toCalendar(d));
    }
    
    
    public static int getLastDayOfMonth(Calendar c){
    	// Changes the caller's calendar as a side effect. Day 1 keeps a day such as 31 from
    	// rolling a 30-day or shorter month into the next one when fields are recomputed; the
    	// result is that month's length, e.g. 29 for February 2024.
    	c.set(Calendar.DAY_OF_MONTH, 1);
    	
    	int lastDay = c.getActualMaximum(Calendar.DATE);
    	return lastDay;
    }
    
    public static int getLastDayOfMonth(int month, int year)
        throws IllegalArgumentException {
    	int monthIndex;
    	// Maps the 1-based month to Calendar's 0-based constants; values outside 1 to 12 throw.
    	switch (month) {
    		case 1 : monthIndex = Calendar.JANUARY; break;
    		case 2 : monthIndex = Calendar.FEBRUARY; break;
    		case 3 : monthIndex = Calendar.MARCH; break;
    		case 4 : monthIndex = Calendar.APRIL; break;
    		case 5 : monthIndex = Calendar.MAY; break;
    		case 6 : monthIndex = Calendar.JUNE; break;
    		case 7 : monthIndex = Calendar.JULY; break;
    		case 8 : monthIndex = Calendar.AUGUST; break;
    		case 9 : monthIndex = Calendar.SEPTEMBER; break;
    		case 10 : monthIndex = Calendar.OCTOBER; break;
    		case 11 : monthIndex = Calendar.NOVEMBER; break;
    		case 12 : monthIndex = Calendar.DECEMBER; break;
    		default : 
    		    throw new IllegalArgumentException(
    		        "Month value of [" 
    		        + month 
    		        + "] must be in a range from 1 to 12.");
    	}
    	GregorianCalendar cal=new GregorianCalendar();
        cal.set(Calendar.MONTH,monthIndex);
        cal.set(Calendar.YEAR,year);
        // The calendar starts at today, so without day 1, running on the 31st with month February
        // would normalise into March and report 31.
        cal.set(Calendar.DAY_OF_MONTH,1);
        int lastDay=cal.getActualMaximum(Calendar.DATE);
    	return lastDay;
    }

    // Method to return the date adjusted by a number of years, months or days.
    public static java.util.Date getAdustedDate(java.util.Date date, int unit,
            int number) {
        Calendar cal = Calendar.getInstance();
        java.util.Date dateresult = null;
        
        cal.setTime(date);
        // A negative number subtracts; when the target month is shorter the day is clamped, e.g.
        // 31 Jan plus 1 MONTH gives the last day of February.
        cal.add(unit, number);
        dateresult = cal.getTime();
        return dateresult;
    }

    // Method to return the date adjusted by a number of Days.
    public static java.util.Date getDateAdustedByDays(java.util.Date date,
            int numberOfDays) {
        java.util.Date dateresult = null;
        dateresult = getAdustedDate(date, Calendar.DATE, numberOfDays);
        return dateresult;
    }

    // Method to return the date adjusted by a number of Months.
    public static java.util.Date getDateAdustedByMonths(java.util.Date date,
            int NumberOfMonths) {
        java.util.Date dateresult = null;
        dateresult = getAdustedDate(date, Calendar.MONTH, NumberOfMonths);
        return dateresult;
    }

    // Method to return the date adjusted by a number of Years.
    public static java.util.Date getDateAdustedByYears(java.util.Date date,
            int NumberOfYears) {
        java.util.Date dateresult = null;
        dateresult = getAdustedDate(date, Calendar.YEAR, NumberOfYears);
        return dateresult;
    }    
    

    public static int getQuarter(Calendar c) {
        // Calendar months are 0-based; the default branch covers October to December.
        switch (c.get(Calendar.MONTH)) {
            case Calendar.JANUARY	:
            case Calendar.FEBRUARY	:
            case Calendar.MARCH		:
                return FIRST_QUARTER;
            case Calendar.APRIL		:
            case Calendar.MAY		:
            case Calendar.JUNE		:
                return SECOND_QUARTER;
            case Calendar.JULY		:
            case Calendar.AUGUST	:
            case Calendar.SEPTEMBER	:
                return THIRD_QUARTER;
            default					: 
                return FOURTH_QUARTER;
        }
    }
    
    
    public static long daysBetween(Calendar c1, Calendar c2) {
        // Counts whole 24-hour periods, truncated: 1 Jan 00:00 to 2 Jan 23:00 is 47 hours, 1.96,
        // so 1; a 23-hour day at a daylight-saving change counts as 0.
        return (long)Math.abs(
            (c2.getTime().getTime() - c1.getTime().getTime())
            / MILLISECONDS_IN_A_SECOND
            / SECONDS_IN_A_MINUTE
            / MINUTES_IN_AN_HOUR
            / HOURS_IN_A_DAY);
    }
    
    public static long daysBetween(java.util.Date d1, java.util.Date d2) {
        return DateUtility.daysBetween(
            DateUtility.toCalendar(d1), DateUtility.toCalendar(d2));
    }
    public static long daysBetween(Date d1, Date d2) {
        return DateUtility.daysBetween(
            DateUtility.toCalendar(d1), DateUtility.toCalendar(d2));
    }
    
    
    public static long daysSince(Calendar c) {
        // Measured from the current instant including time of day, so a date earlier today gives
        // 0.
        return DateUtility.daysBetween(GregorianCalendar.getInstance(), c);
    }
    public static long daysSince(java.util.Date d) {
        return DateUtility.daysBetween(
            GregorianCalendar.getInstance(), DateUtility.toCalendar(d));
    }
    public static long daysSince(Date d) {
        return DateUtility.daysBetween(
            GregorianCalendar.getInstance(), DateUtility.toCalendar(d));
    }
    
    
    // Returns the day of week 1--7
    public static int dayOfWeek(Calendar c){
       // Calendar numbers Sunday as 1 through Saturday as 7.
       return c.get(Calendar.DAY_OF_WEEK);
    }
    public static int dayOfWeek(java.util.Date d){
        return dayOfWeek(toCalendar(d));
    }
    public static int dayOfWeek(Date d){
        return dayOfWeek(toCalendar(d));
    }
    
    
    public static boolean isLeapYear(Calendar c){
       // Only the year is taken from c; a fresh GregorianCalendar decides whether that year is a
       // leap year.
       return new GregorianCalendar().isLeapYear(c.get(Calendar.YEAR));
    }
    public static boolean isLeapYear(java.util.Date d){
        return isLeapYear(toCalendar(d));
    }
    public static boolean isLeapYear(Date d){
        return isLeapYear(toCalendar(d));
    }
    

}
