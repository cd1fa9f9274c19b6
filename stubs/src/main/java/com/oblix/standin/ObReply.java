// Stand-in for the common part of the Oblix IdentityXML reply bean (the Oblix class of each
// generated web-service client package): status "0" on success, else an ObError.
package com.oblix.standin;

public class ObReply implements java.io.Serializable {
	private String obStatus = "0";
	private ObError obError;

	public String getObStatus() {
		return obStatus;
	}

	public ObError getObError() {
		return obError;
	}

	/** Marks the reply failed with the given error text. */
	public void fail(String message) {
		obStatus = "1";
		obError = new ObError(new String[] { message });
	}
}
