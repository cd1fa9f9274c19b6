// Stand-in for the gm_viewGroupMembers reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class Oblix extends com.oblix.standin.ObReply {
	private ObGroupMembers obGroupMembers;

	public ObGroupMembers getObGroupMembers() {
		return obGroupMembers;
	}

	public void setObGroupMembers(ObGroupMembers obGroupMembers) {
		this.obGroupMembers = obGroupMembers;
	}
}
