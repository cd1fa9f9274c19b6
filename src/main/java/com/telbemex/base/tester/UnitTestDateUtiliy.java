/*
 * Prints how DateUtility and StringDateUtility handle parsing, month lengths and date shifts. The
 * first loop passes twelve pattern and date pairs to DateUtility.toCalendar and reports any
 * RuntimeException message as invalid. Later calls print last-day-of-month results for February
 * 2004 and 2003, first from month and year numbers and then from a GregorianCalendar, and finally
 * shift one parsed date by days, months and years in both directions.
 */
package com.telbemex.base.tester;

import com.telbemex.base.calendar.DateUtility;
import com.telbemex.base.calendar.StringDateUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UnitTestDateUtiliy {
	
	public static void main (String[]args)
	{
		
		// Each row is {pattern, date}. For each of the three patterns there is one well-formed
		// date, plus a short year, a letter inside the year, and, for the four-digit patterns, a
		// year with a leading zero.
		String dates[][] = new String[][]{
			{"yyyy-MM-dd","198-01-01"},
			{"yyyy-MM-dd","1980-01-01"},
			{"yyyy-MM-dd","19x80-01-01"}, 
			{"yyyy-MM-dd","0120-01-01"},
			
			{"MM-dd-yyyy","01-01-198"},
			{"MM-dd-yyyy","01-01-1980"},
			{"MM-dd-yyyy","01-01-19x80"}, 
			{"MM-dd-yyyy","01-01-0120"},
			
			{"MM-dd-yy","01-01-80"},
			{"MM-dd-yy","01-01-8"},
			{"MM-dd-yy","01-01-8x"}, 
			{"MM-dd-yy","01-01-x8"}
		};
		
		// The bound of 12 equals the number of rows written out, so adding a row also needs this
		// limit raised.
		for(int z=0; z<12; z++)
		{
			try
			{
				System.out.println("Validating " + dates[z][0] + " with format " + dates[z][1]);
				// The date string goes first and the pattern second; the returned Calendar is
				// discarded, and only whether the call throws matters.
				DateUtility.toCalendar(dates[z][1], dates[z][0], false);
				// Reached only when toCalendar returns without throwing.
				System.out.println("==> Valid");
			}
			catch(RuntimeException e)
			{
				System.out.println("==> inValid " + e.getMessage());
			}
		}
		
		int year = 2004;
		int month = 2; // feb
		System.out.println("Last Day of month - for month[" + month + "] year[" 
										 + year + "] is: " + DateUtility.getLastDayOfMonth(month, year));
		year = 2003;
		month = 2; // feb
		System.out.println("Last Day of month - for month[" + month + "] year[" 
										+ year + "] is: " + DateUtility.getLastDayOfMonth(month, year));
		// Calendar.MONTH is zero-based, so 1 means February here, unlike the 2 passed above. The
		// day of month is set to 1 first, so February 2004 never rolls over into March.
		GregorianCalendar c = new GregorianCalendar();
		c.set(Calendar.DAY_OF_MONTH,1);
		c.set(Calendar.MONTH,1); // feb
		c.set(Calendar.YEAR,2004);
		
		
		System.out.println("Last Day of month is: " + DateUtility.getLastDayOfMonth(c));
		
		// The day of month is still 1 from the earlier set, so moving to January 2003 needs no day
		// reset.
		c.set(Calendar.MONTH,0); // jan
		c.set(Calendar.YEAR,2003);
		
		
		System.out.println("Last Day of month is: " + DateUtility.getLastDayOfMonth(c));
		
		// StringDateUtility.getDate parses this month/day/year string, and every shift below
		// starts from the same date variable.
		String dateString = "01/17/1965";
		Date date = StringDateUtility.getDate(dateString);
		Date newDate = DateUtility.getDateAdustedByDays(date,-1);
		
		System.out.println("Date " + date.toString() + " is adjusted by -1 days is now " + newDate.toString());

		newDate = DateUtility.getDateAdustedByDays(date,10);
		System.out.println("Date " + date.toString() + " is adjusted by 10 days is now " + newDate.toString());
		
		// Shifting back one month from January takes the date into the previous year, so this line
		// also exercises the year boundary.
		newDate = DateUtility.getDateAdustedByMonths(date,-1);
		System.out.println("Date " + date.toString() + " is adjusted by -1 months is now " + newDate.toString());
		
		newDate = DateUtility.getDateAdustedByMonths(date,5);
		System.out.println("Date " + date.toString() + " is adjusted by 5 months is now " + newDate.toString());
		
		newDate = DateUtility.getDateAdustedByYears(date,-1);
		System.out.println("Date " + date.toString() + " is adjusted by -1 years is now " + newDate.toString());
		
		newDate = DateUtility.getDateAdustedByYears(date,3);
		System.out.println("Date " + date.toString() + " is adjusted by 3 years is now " + newDate.toString());
	}
}
