/*
 * Prints the getPreparedValue results of SimpleMatchingCriteria for "table.column", with and
 * without the true flag, over three rounds of ten objects built with x from 0 to 9. The first and
 * third rounds use the text "lower" and y = 0, and the second uses "000000" and y = 1. In each
 * round the object with x = 9 also gets a second value from setMatchCriteriaTo, and the third
 * round adds two alternate criteria to every object.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.SimpleMatchingCriteria;

public class UnitTestSimpleMatchingCriteria {

  public UnitTestSimpleMatchingCriteria() {
  }

  public static void main(String[] args) {
    int y = 0;

    System.out.println("========================");
    System.out.println("=====ALPHA        ======");
    System.out.println("========================");
    for (int x = 0; x < 10; x++) {
      SimpleMatchingCriteria z = new SimpleMatchingCriteria(x, "lower", y);

      if (x == 9)
        z.setMatchCriteriaTo("upper");

      System.out.println(" ----- " + x + " -------");
      System.out.println(z.getPreparedValue("table.column"));
      System.out.println(z.getPreparedValue("table.column", true));
    }
    y = 1;

    System.out.println("========================");
    System.out.println("=====Numeric        ======");
    System.out.println("========================");
    for (int x = 0; x < 10; x++) {
      SimpleMatchingCriteria z = new SimpleMatchingCriteria(x, "000000", y);

      if (x == 9)
        z.setMatchCriteriaTo("999999");

      System.out.println(" ----- " + x + " -------");
      System.out.println(z.getPreparedValue("table.column"));
      System.out.println(z.getPreparedValue("table.column", true));
    }
    y = 0;
    System.out.println("========================");
    System.out.println("=====ALPHA  W/ALT      ======");
    System.out.println("========================");
    for (int x = 0; x < 10; x++) {
      SimpleMatchingCriteria z = new SimpleMatchingCriteria(x, "lower", y);

      if (x == 9)
        z.setMatchCriteriaTo("upper");

      // Added after setMatchCriteriaTo, so at x = 9 the output shows both the second value and the
      // alternates.
      z.addAlternateCriteria("two");
      z.addAlternateCriteria("Three");

      System.out.println(" ----- " + x + " -------");
      System.out.println(z.getPreparedValue("table.column"));
      System.out.println(z.getPreparedValue("table.column", true));
    }
  }
}
