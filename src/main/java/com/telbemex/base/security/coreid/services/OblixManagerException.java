/*
 * Checked exception for the Oblix service layer; its four constructors pass message and cause
 * unchanged to Exception.
 */
package com.telbemex.base.security.coreid.services;

public class OblixManagerException extends Exception {
	public OblixManagerException() {
		super();
	}

	public OblixManagerException(String message) {
		super(message);
	}

	public OblixManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	public OblixManagerException(Throwable cause) {
		super(cause);
	}
}
