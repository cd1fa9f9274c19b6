/*
 * Currency amount held as a BigDecimal rounded to a shared number of decimals (2) using half-up
 * rounding. Every input path (String, double, int, BigDecimal or another Money) goes through a
 * convertAmount overload, so stored amounts always carry that scale. The add and subtract methods
 * change the instance in place. Display uses a per-instance DecimalFormat pattern, while equality
 * and ordering compare only the numeric amount.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Money implements Serializable, Comparable {

    private static final double DEFAULT_CURRENCY_VALUE = 0.00;
    
    protected static final int DEFAULT_ROUNDING = BigDecimal.ROUND_HALF_UP;
    protected static final int DEFAULT_DECIMALS = 2;
    
    /**
     * Static, so these apply to every instance; nothing shown changes them.
     */
    private static int rounding = DEFAULT_ROUNDING;
    private static int decimals = DEFAULT_DECIMALS;

    /**
     * DecimalFormat pattern; the "$" is written literally into the output.
     */
    private String format="$#,###,###,##0.00";
    private BigDecimal amount;
    
    public Money() {
    	setAmount(convertAmount(DEFAULT_CURRENCY_VALUE));
    }

    public Money(Money money) {
        setAmount(money);
    }

    public Money(BigDecimal amount) {
        setAmount(amount);
    }

    public Money(String amount) {
        setAmount(amount);
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format=format;
    }


    public BigDecimal getAmount() {
       return amount;
    }
    	
    /**
     * Converts through double before formatting, e.g. 1234.50 gives "$1,234.50"; a pattern
     * DecimalFormat rejects yields "Format Error " instead of an exception.
     */
    public String getAmountFormated() {
        String formatedAmount = null;
        
        try {
        	double tempAmt = Double.parseDouble(amount.toString());
        	DecimalFormat df2 = new DecimalFormat(getFormat());
        	formatedAmount = df2.format(tempAmt);
        } catch (Exception e) {
        	formatedAmount = "Format Error ";
        }
        return formatedAmount;    	
    }

    public String getAmountUnformated() {
       return amount.toString();
    }
    
    public void setAmount(Money amount) {
        this.amount = convertAmount(amount);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = convertAmount(amount);
    }

    public void setAmount(String amount) {
       this.amount = convertAmount(amount);
    }
    
    /**
     * Changes this instance; the argument is rescaled first, so the sum keeps two decimals.
     */
    public void addAmount(Money amount) {
        this.amount = this.amount.add(convertAmount(amount));
    }
    
    public void addAmount(BigDecimal amount) {
        this.amount = this.amount.add(convertAmount(amount));
    }    
    
    public void addAmount(String amount) {
       this.amount = this.amount.add(convertAmount(amount));
    }
    
    public void subtractAmount(Money amount) {
        this.amount = this.amount.subtract(convertAmount(amount));
    }
    
    public void subtractAmount(BigDecimal amount) {
        this.amount = this.amount.subtract(convertAmount(amount));
    }    
    
    public void subtractAmount(String amount) {
        this.amount = this.amount.subtract(convertAmount(amount));
     }
    
    
    
    /**
     * For example valueOf(5) goes through the String "5" and becomes 5.00.
     */
    public static Money valueOf(int amount) {
      return new Money(convertAmount(amount));
    }

    public static Money valueOf(Integer amount) {
      return new Money(convertAmount(amount));
    }    
    
    public static Money valueOf(double amount) {
      return new Money(convertAmount(amount));
    }

    /**
     * Already scaled, since every Money amount passes through setScale when it is set.
     */
    private static BigDecimal convertAmount(Money amount) {
       return amount.getAmount();
    }
    
    private static BigDecimal convertAmount(int amount) {
      return convertAmount(String.valueOf(amount));
    }

    private static BigDecimal convertAmount(Integer amount) {
      return convertAmount(amount.intValue());
    }    
    
    private static BigDecimal convertAmount(BigDecimal amount) {
       return amount.setScale(decimals,rounding);
    }
    
    
    /**
     * Double.toString gives the shortest decimal form of the double before rounding. For example,
     * 1.005 becomes "1.005" and rounds to 1.01.
     */
    private static BigDecimal convertAmount(double amount) {
       return new BigDecimal(Double.toString(amount)).setScale(decimals,rounding);
    }

    /**
     * A null string means zero. Every '$' and ',' is dropped before parsing, so "$1,234.567"
     * becomes 1234.567 and rounds half up to 1234.57; any other non-numeric character makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    private static BigDecimal convertAmount(String amount) {
        if (amount == null) {
          return new BigDecimal(DEFAULT_CURRENCY_VALUE).setScale(decimals,rounding);
        }

        //remove unwanted characters
        StringBuffer sb = new StringBuffer();
        for (int x=0; x < amount.length(); x++) {
           switch(amount.charAt(x)) {
             case '$':
                break;
             case ',':
                break;
             default:
                sb.append(amount.charAt(x));
           }
        }
        return new BigDecimal(sb.toString()).setScale(decimals,rounding);
    }

    // Two Money objects are equal when their amounts compare equal.
    public boolean equals(Object o) {
         if (!(o instanceof Money)) {
             return false;
         }
        return compareTo(o) == 0;
    }

    /**
     * Stays consistent with equals because every amount has the same scale, and
     * BigDecimal.hashCode depends on scale.
     */
    public int hashCode() {
        return amount.hashCode();
    }

     // Money can be compared among each other
     // and this is particularly useful in sorting arrays.  By having Money
     // implement the Comparable interface, we can easily sort  arrays of
     // Money through a call such as java.util.Arrays.sort( ).
     public int compareTo(Object o) {
          // Casts the argument, so a non-Money throws ClassCastException; equals checks the type
          // first and never reaches that case.
          return getAmount().compareTo( ( (Money) o).getAmount() );
     }

     /**
      * Returns the formatted text, so it follows the current pattern.
      */
     public String toString() {
        return this.getAmountFormated();
     }

}
