// Stand-in for the view reply bean ObDisplay of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

/**
 * Set only by the constructor; nothing here ties obdisplayType to which value fields are filled.
 */
public class ObDisplay {
	private String obdisplayType;
	private ObTextS obTextS;
	private String obPassword;
	private ObEmail obEmail;
	private String obPostalAddress;
	private ObGenericSelector obGenericSelector;

	public ObDisplay(String obdisplayType, ObTextS obTextS, String obPassword, ObEmail obEmail, String obPostalAddress, ObGenericSelector obGenericSelector) {
		this.obdisplayType = obdisplayType;
		this.obTextS = obTextS;
		this.obPassword = obPassword;
		this.obEmail = obEmail;
		this.obPostalAddress = obPostalAddress;
		this.obGenericSelector = obGenericSelector;
	}

	public String getObdisplayType() {
		return obdisplayType;
	}

	public ObTextS getObTextS() {
		return obTextS;
	}

	public String getObPassword() {
		return obPassword;
	}

	public ObEmail getObEmail() {
		return obEmail;
	}

	public String getObPostalAddress() {
		return obPostalAddress;
	}

	public ObGenericSelector getObGenericSelector() {
		return obGenericSelector;
	}
}
