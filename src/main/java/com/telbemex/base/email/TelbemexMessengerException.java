package com.telbemex.base.email;

/**
 * Base Exception Class for the Telbemex Messenger interface.
 *
 */
public class TelbemexMessengerException extends java.lang.Exception {

    /**
     * Stays false unless the two-argument constructor sets it; send() only sends a failure notice
     * when it is true.
     */
    private boolean invalidAddress;
    /**
     * Default constructor.
     */
    public TelbemexMessengerException() {
        super();
    }
    
    /**
     * Constructor with message.
     * @param message
     */
    public TelbemexMessengerException(String message) {
        super(message);
    }
    public TelbemexMessengerException(String message, boolean invalidAddresses) {
        super(message);
        invalidAddress = invalidAddresses;
    }
    public boolean isInvalidAddress() {
        return invalidAddress;
    }
} // End TelbemexMessengerException
