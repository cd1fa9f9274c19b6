/*
 * Single exception type the locators throw, either with a plain message or wrapping naming, login
 * and other failures through BaseException's constructors.
 */
package com.telbemex.base.servicelocator;

import com.telbemex.base.exception.BaseException;

public class ServiceLocatorException extends BaseException {
    
    public ServiceLocatorException(String message) {
        super(message);
    }
    
    public ServiceLocatorException(Exception cause) {
        super(cause);
    }

    public ServiceLocatorException(String message, Exception cause) {
        super(message, cause);
    }   
}
