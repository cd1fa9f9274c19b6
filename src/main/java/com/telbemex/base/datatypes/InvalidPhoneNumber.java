/*
 * Checked exception that PhoneNumber throws for a wrong digit count.
 */
package com.telbemex.base.datatypes;

public class InvalidPhoneNumber extends Exception {

    public InvalidPhoneNumber() {
        super();
    }

    public InvalidPhoneNumber(String arg0) {
        super(arg0);
    }

}
