// Stand-in for the gm_userGroupsProfile reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

public class Oblix extends com.oblix.standin.ObReply {
	private ObMyGroupsProfile obMyGroupsProfile;

	public ObMyGroupsProfile getObMyGroupsProfile() {
		return obMyGroupsProfile;
	}

	public void setObMyGroupsProfile(ObMyGroupsProfile obMyGroupsProfile) {
		this.obMyGroupsProfile = obMyGroupsProfile;
	}
}
