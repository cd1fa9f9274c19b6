// Stand-in for the reply bean ObDisplay of the generated Oblix IdentityXML web-service client.
package com.oblix.standin;

public class ObDisplay {
	private String obdisplayType;
	private ObDn obDn;
	private ObValues obEmail;
	private ObValues obTextS;

	public ObDisplay(String obdisplayType, ObDn obDn, ObValues obEmail, ObValues obTextS) {
		this.obdisplayType = obdisplayType;
		this.obDn = obDn;
		this.obEmail = obEmail;
		this.obTextS = obTextS;
	}

	public String getObdisplayType() {
		return obdisplayType;
	}

	public ObDn getObDn() {
		return obDn;
	}

	public ObValues getObEmail() {
		return obEmail;
	}

	public ObValues getObTextS() {
		return obTextS;
	}
}
