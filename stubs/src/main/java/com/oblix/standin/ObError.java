// Stand-in for the ObError bean of an Oblix IdentityXML reply: the error texts of a failed call.
package com.oblix.standin;

public class ObError implements java.io.Serializable {
	private String[] obTextMessage;

	public ObError(String[] obTextMessage) {
		this.obTextMessage = obTextMessage;
	}

	public String[] getObTextMessage() {
		return obTextMessage;
	}

	public String getObTextMessage(int i) {
		return obTextMessage[i];
	}
}
