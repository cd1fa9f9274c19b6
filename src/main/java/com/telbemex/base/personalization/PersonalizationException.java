package com.telbemex.base.personalization;

import com.telbemex.base.exception.BaseException;

/**
 * public class PersonalizationException 
 */
public class PersonalizationException extends BaseException {
    /**
     * Construct an exception with a details message only
     * @param details
     */
    public PersonalizationException(String details) {
        // All three constructors only forward to BaseException; HMUserFactory catches this type
        // and falls back to an UNKNOWN_AUTHORIZATION user.
        super(details);
    }
    /**
     * Construct an exception with an exception only
     * @param exception
     */
    public PersonalizationException(Exception exception) {
        super(exception);
    }
    /**
     * Construct an exception with a message and a exception
     * @param details
     * @param exception
     */
    public PersonalizationException(String details, Exception exception) {
        super(details, exception);
    }
}
