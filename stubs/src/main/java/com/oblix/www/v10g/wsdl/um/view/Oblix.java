// Stand-in for the um_view reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class Oblix extends com.oblix.standin.ObReply {
	private ObProfile obProfile;

	public ObProfile getObProfile() {
		return obProfile;
	}

	public void setObProfile(ObProfile obProfile) {
		this.obProfile = obProfile;
	}
}
