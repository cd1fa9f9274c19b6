/*
 * Checked exception for invalid zip codes, with optional message.
 */
package com.telbemex.base.datatypes;

public class InvalidZipCode extends Exception {

    public InvalidZipCode()
    {
        super();
    }

    public InvalidZipCode(String arg0) {
        super(arg0);
    }
}
