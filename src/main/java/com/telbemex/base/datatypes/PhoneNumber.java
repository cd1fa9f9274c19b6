/*
 * Parses a 10- or 7-digit phone number into area code, prefix and line parts, and renders them in
 * plain, parenthesized, dotted or dashed form. A seven-digit number stores "???" as its area code,
 * which every formatter checks so it prints only the prefix and line. The valid flag is true only
 * after a successful parse; while it is false, the formatters return null.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private String areaCode;
    private String prefix;
    private String extention;
    private boolean valid;

    public PhoneNumber() {
     this.valid = false;
    }

    /**
     * Propagates InvalidPhoneNumber, so construction fails for a bad digit count.
     */
    public PhoneNumber(String phone) throws InvalidPhoneNumber {
      setPhoneNumber(phone);
    }

    /**
     * Joins the three parts and parses the result, so they are checked together as one digit
     * string.
     */
    public PhoneNumber(String areacd, String precd, String extn) throws InvalidPhoneNumber {
      StringBuffer sb = new StringBuffer(areacd);
      sb.append(precd).append(extn);
      setPhoneNumber(sb.toString());
    }

    public void setPhoneNumber(String phone) throws InvalidPhoneNumber {
        this.valid =  false;
        StringBuffer temp = new StringBuffer();
        // Keeps only the digits 0 to 9, so "(555) 123-4567" reduces to "5551234567" and splits
        // into 555, 123 and 4567.
        for(int i = 0 ; i < phone.length(); i++) {
          if ((phone.charAt(i) >= '0') && (phone.charAt(i) <= '9')) {
            temp.append(phone.charAt(i));
          }
        }
        int z = temp.length();
        if (z == 10) {
          this.areaCode = temp.substring(0, 3);
          this.prefix = temp.substring(3, 6);
          this.extention = temp.substring(6);
          this.valid = true;
        }
        else if (z == 7) {
          this.areaCode = "???";
          this.prefix = temp.substring(0, 3);
          this.extention = temp.substring(3);
          this.valid = true;
        }
        else if (z == 0) {
          this.areaCode = null;
          this.prefix = null;
          this.extention = null;
          this.valid = false;
        }
        else {
             // Any other count, e.g. 8 digits, throws with valid still false, since it was cleared
             // at the start.
             throw new InvalidPhoneNumber("Invalid phone number, should contain 10 or 7 numbers.");
        }
    }

    public String toString() {
      String tmp = getPhoneNumber();
      // Gives "" for an invalid number instead of null.
      return (tmp == null || tmp.equalsIgnoreCase("null") ) ? "" : tmp;
    }

    public String getPhoneNumber() {
        if (!this.valid) return null ;
        return (areaCode.equals("???") ) ? new StringBuffer(prefix).append(extention).toString() : new StringBuffer(areaCode).append(prefix).append(extention).toString();
    }

    public String getFormatedPhoneNumber() {
        if (!this.valid) return null ;
        return (areaCode.equals("???") ) ? new StringBuffer(prefix).append("-").append(extention).toString() : new StringBuffer("(").append(areaCode).append(")").append(prefix).append("-").append(extention).toString();
    }

    public String getDotFormatedPhoneNumber() {
        if (!this.valid) return null ;
        return (areaCode.equals("???") ) ? new StringBuffer(prefix).append("-").append(extention).toString() : new StringBuffer().append(areaCode).append(".").append(prefix).append(".").append(extention).toString();
    }

    public String getDashFormatedPhoneNumber() {
        if (!this.valid) return null ;
        return (areaCode.equals("???") ) ? new StringBuffer(prefix).append("-").append(extention).toString() : new StringBuffer().append(areaCode).append("-").append(prefix).append("-").append(extention).toString();
    }
}
