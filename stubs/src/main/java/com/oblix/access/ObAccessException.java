// Stand-in for the Oblix Access Server SDK exception com.oblix.access.ObAccessException.
package com.oblix.access;

public class ObAccessException extends Exception {

	public ObAccessException(String message) {
		super(message);
	}
}
