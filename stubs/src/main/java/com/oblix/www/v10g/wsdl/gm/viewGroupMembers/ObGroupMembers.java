// Stand-in for the group members reply bean ObGroupMembers of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class ObGroupMembers {
	private ObStaticMembers obStaticMembers;
	private ObNestedMembers obNestedMembers;

	public ObGroupMembers(ObStaticMembers obStaticMembers, ObNestedMembers obNestedMembers) {
		this.obStaticMembers = obStaticMembers;
		this.obNestedMembers = obNestedMembers;
	}

	public ObStaticMembers getObStaticMembers() {
		return obStaticMembers;
	}

	public ObNestedMembers getObNestedMembers() {
		return obNestedMembers;
	}
}
