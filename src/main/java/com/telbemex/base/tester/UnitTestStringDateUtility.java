/*
 * Prints how StringDateUtility handles assorted date strings through isValid and format, then
 * getToday. It then shows how DB2StringDateUtility turns "01/01/2003" and null into java.sql.Date
 * values and back to text with each flag value. Results are printed for reading, not compared
 * against expected values.
 */
package com.telbemex.base.tester;

import com.telbemex.base.calendar.DB2StringDateUtility;
import com.telbemex.base.calendar.StringDateUtility;

public class UnitTestStringDateUtility {

    public UnitTestStringDateUtility() {
        super();
    }

    public static void main(String[] args) {
        String x;
        // The first three cases differ only in year length: three digits here, four at 1999 and
        // five at 19999.
        x = "1/1/199";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        x = "1/1/1999";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        x = "1/1/19999";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        x = "2/28/2000";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        x = "02/28/2002";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        // Digits with no separators: seven here with a one-digit month, and eight in the next case
        // with a leading zero.
        x = "2282002";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        x = "02282002";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));
        // A four-digit year field whose value is 99.
        x = "01/01/0099";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));

        // Dashes instead of slashes.
        x = "01-01-2003";
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));

        // null is passed to both methods, and concatenating the null x itself prints "null".
        x = null;
        System.out.print("date= " + x);
        System.out.print("   isValid(date) " + StringDateUtility.isValid(x));
        System.out.println("    format(date) " + StringDateUtility.format(x));

        System.out.println("=========");
        System.out.println("    getToday() " + StringDateUtility.getToday());

        x = "01/01/2003";
        System.out.println("== db2 data check using  DB2StringDateUtility=======");

        System.out.println("date= " + x);
        // Both conversions run on the same text so their outputs can be compared, and the next
        // case repeats them with null.
        System.out.println("  getNonNullSqlDate(date) " + DB2StringDateUtility.getNonNullSqlDate(x));
        System.out.println("  getSqlDate(date) " + DB2StringDateUtility.getSqlDate(x));

        // sd is taken while x still holds "01/01/2003", so the db2DateToString calls further down
        // get a real date.
        java.sql.Date sd = DB2StringDateUtility.getNonNullSqlDate(x);

        x = null;
        System.out.println("date= " + x);
        System.out.println("  getNonNullSqlDate(date) " + DB2StringDateUtility.getNonNullSqlDate(x));
        System.out.println("  getSqlDate(date) " + DB2StringDateUtility.getSqlDate(x));

        // Calls toString on sd, which would throw NullPointerException if getNonNullSqlDate had
        // returned null; java.sql.Date.toString gives the yyyy-mm-dd form.
        System.out.println("db2-date= " + sd.toString());

        System.out.println("  db2DateToString(db2-date,false) " + DB2StringDateUtility.db2DateToString(sd, false));
        System.out.println("  db2DateToString(db2-date,true) " + DB2StringDateUtility.db2DateToString(sd, true));

        sd = null;

        // Concatenation prints "null" for the null sd without calling toString.
        System.out.println("db2-date= " + sd);

        // Passes null to db2DateToString with both flag values.
        System.out.println("  db2DateToString(db2-date,false) " + DB2StringDateUtility.db2DateToString(sd, false));
        System.out.println("  db2DateToString(db2-date,true) " + DB2StringDateUtility.db2DateToString(sd, true));

    }

}
