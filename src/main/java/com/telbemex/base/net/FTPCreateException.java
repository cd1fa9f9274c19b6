package com.telbemex.base.net;

import java.io.Serializable;

/**
	 * This class defines the errors that may occur while creating FTP clients.
	 */
public class FTPCreateException extends Exception implements Serializable {
	
	
	public FTPCreateException() {
		super();
	} 
	
	/**
	 * Carries only a message; security file and IO errors are folded into the text, not kept as a
	 * cause.
	 */
	public FTPCreateException(String message) {
		super(message);
	}
}
