/*
 * Checked exception that LogFileMailer throws for a rejected log file name or failed mail sending.
 */
package com.telbemex.base.utilities;

public class LogFileMailerException extends Exception {
	
    private static final long serialVersionUID = 4939537380023628448L;

	public LogFileMailerException() {
		super();
	}

	/**
	 * @param arg0 error message
	 */
	public LogFileMailerException(String arg0) {
		super(arg0);
	}



}
