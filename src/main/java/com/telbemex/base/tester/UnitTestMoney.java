/*
 * Drives Money through parsing, arithmetic, comparison and rounding, printing each result beside a
 * label with the expected value, so the run is checked by reading the output. Each scenario builds
 * one Money and mutates it in place, so every printed value is the running total of the calls
 * before it.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.Money;

import java.math.BigDecimal;

public class UnitTestMoney
{

    public static void main(String[] args)
    {
        UnitTestMoney ut = new UnitTestMoney();
        ut.testit();
    }

    public void testit()
    {
        Money c = new Money();
        set(c,"AYea50");
        set(c,"50.25");
        set(c,"50.3");
        set(c,"$50");
        set(c,"$5,000.00");
        set(c,"$5.247");
        set(c,"-5.24");
        set(c,"-55");
        set(c,"-$5000.00");
        // c enters here with the value left by the last set call that did not throw.
        c.addAmount("0.24");
        out(c);
        Money c2 = new Money();
        c2.setAmount(Money.valueOf(95));
        out("should be 95",c2);
        c2.addAmount(Money.valueOf(5));
        out("should be 100",c2);
        c.addAmount(c2);
        out("should be 95",c);
        out("should be 100",c2);
        c2.addAmount(Money.valueOf(55.23));
        out("should be 155.23",c2);
        
        Money c3 = new Money();
        out("should be 00.00", c3);
        c3.subtractAmount(Money.valueOf(45.00));
        out("should be -45.00", c3);
        c3.addAmount("60");
        out("should be 15.00",c3);
        
        // c4 gains 5 six times through each add overload, going from 0 up to 30, then loses 5 six
        // times back to 0, so a wrong overload shows as a broken 5-unit step.
        Money c4 = new Money();
        c4.addAmount(new Money(Money.valueOf(5)));
        out("should be 5",c4);
        c4.addAmount(Money.valueOf(5));
        out("should be 10",c4);
        // new BigDecimal(5.0) is exactly 5 because 5.0 is an exact double, unlike the 4.745 used
        // further down.
        c4.addAmount(new BigDecimal(5.0));
        out("should be 15",c4);
        c4.addAmount(Money.valueOf( new Integer(5) ));
        out("should be 20",c4);
        c4.addAmount(Money.valueOf( 5.0 ));
        out("should be 25",c4);
        c4.addAmount("5");
        out("should be 30",c4);
        c4.subtractAmount(new Money(Money.valueOf(5)));
        out("should be 25",c4);
        c4.subtractAmount(Money.valueOf(5));
        out("should be 20",c4);
        c4.subtractAmount(new BigDecimal(5.0));
        out("should be 15",c4);
        c4.subtractAmount(Money.valueOf( new Integer(5) ));
        out("should be 10",c4);
        c4.subtractAmount(Money.valueOf( 5.0 ));
        out("should be 05",c4);
        c4.subtractAmount("5");
        out("should be 0",c4);
        
        System.out.println(" === test compare ===");
        // Starting from the 0 reached above, c4 is 5 after this line, so the checks below compare
        // 5 against 5, 5.05, 6 and 4.
        c4.addAmount("5");
        System.out.println("should be true "+c4.equals( new Money("5") ));
        System.out.println("should be false "+c4.equals( new Money("5.05") ));
        System.out.println("should be neg "+c4.compareTo( new Money("6") ));
        System.out.println("should be 0 "+c4.compareTo( new Money("5") ));
        System.out.println("should be pos "+c4.compareTo( new Money("4") ));
        
        System.out.println(" === test rounding ===");
        c4 = new Money(Money.valueOf(25.254));
        out("25.254 should be 25.25",c4);
        // 4.745 is not exactly representable as a double, so whether the sum prints 30.00 depends
        // on how Money.valueOf converts it and on the 25.25 result before it.
        c4.addAmount(Money.valueOf(4.745));
        out("add 25.25 and 4.745 should be 30.00",c4);
        c4.setAmount("$9,999,999,999.99");
        out("my new salary",c4);
    }
    /**
     * Only NumberFormatException is caught, so any other exception from setAmount ends testit.
     */
    private void set(Money c, String val)
    {
        System.out.println("setAmount="+val);
        try
        {
            c.setAmount(val);
            System.out.println(c.toString());
        }
        catch (NumberFormatException e)
        {
            System.out.println("Invalid Number");
        }
    }
    private void out(Money c)
    {
        System.out.println(c.toString());
    }
    private void out(String s, Money c)
    {
        System.out.println(s+"==========  ");
        out(c);
        System.out.println("==========  ");
    }
}
