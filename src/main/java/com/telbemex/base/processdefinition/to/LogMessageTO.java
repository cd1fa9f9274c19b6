/*
 * Carries one log entry as three free strings: the application name, the transaction type and the
 * message text.
 */
package com.telbemex.base.processdefinition.to;

import java.io.Serializable;

public class LogMessageTO implements Serializable {

	private String applicationName;
	private String transactionType;

	private String logMessage;


	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public LogMessageTO()
	{
	}


	/**
	 * Stores the arguments as given, with no null or empty checks.
	 */
	public LogMessageTO(String applicationName, String transactionType, String logMessage) {
		this.applicationName = applicationName;
		this.transactionType = transactionType;
		this.logMessage = logMessage;
	}


	public String getApplicationName() {
		return applicationName;
	}
	public String getLogMessage() {
		return logMessage;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

}
