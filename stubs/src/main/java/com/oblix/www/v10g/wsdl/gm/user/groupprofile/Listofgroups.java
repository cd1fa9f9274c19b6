// Stand-in for the group profile reply bean Listofgroups of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

public class Listofgroups {
	private ObGroup[] obGroup;

	public Listofgroups(ObGroup[] obGroup) {
		this.obGroup = obGroup;
	}

	public ObGroup[] getObGroup() {
		return obGroup;
	}

	public ObGroup getObGroup(int i) {
		return obGroup[i];
	}
}
