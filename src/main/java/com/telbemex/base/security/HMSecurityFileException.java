package com.telbemex.base.security;

/**
 * This class is used for handling the Secure File exceptions. It provides no additional functionality from the java.lang.Exception class
 * 
 */
public class HMSecurityFileException extends Exception {
	
	/**
	 * Empty call
	 */
	public HMSecurityFileException() {
		super();
	}

	/**
	 * Call with a message
	 * 
	 * @param arg0
	 */
	public HMSecurityFileException(String arg0) {
		super(arg0);
	}

}
