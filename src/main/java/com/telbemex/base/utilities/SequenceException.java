/*
 * Checked exception OracleSequence raises for an unset or closed connection and for SQL errors.
 */
package com.telbemex.base.utilities;

public class SequenceException extends Exception {

	private static final long serialVersionUID = -3015974180955918667L;

	public SequenceException() {
		super();
	}

	/**
	 * @param arg0 error message
	 */
	public SequenceException(String arg0) {
		super(arg0);
	}

}
