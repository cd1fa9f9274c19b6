// Stand-in for the group members reply bean ObStaticMembers of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class ObStaticMembers {
	private ObSearch obSearch;

	public ObStaticMembers(ObSearch obSearch) {
		this.obSearch = obSearch;
	}

	public ObSearch getObSearch() {
		return obSearch;
	}
}
