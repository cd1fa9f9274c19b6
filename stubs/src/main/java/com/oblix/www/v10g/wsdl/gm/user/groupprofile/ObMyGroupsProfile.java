// Stand-in for the group profile reply bean ObMyGroupsProfile of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

public class ObMyGroupsProfile {
	private Listofgroups[] obDirectMemberOfGroups;

	public ObMyGroupsProfile(Listofgroups[] obDirectMemberOfGroups) {
		this.obDirectMemberOfGroups = obDirectMemberOfGroups;
	}

	public Listofgroups[] getObDirectMemberOfGroups() {
		return obDirectMemberOfGroups;
	}

	public Listofgroups getObDirectMemberOfGroups(int i) {
		return obDirectMemberOfGroups[i];
	}
}
