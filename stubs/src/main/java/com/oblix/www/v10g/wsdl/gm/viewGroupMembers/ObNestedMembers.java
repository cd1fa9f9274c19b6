// Stand-in for the group members reply bean ObNestedMembers of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class ObNestedMembers {
	private ObSearch obSearch;

	public ObNestedMembers(ObSearch obSearch) {
		this.obSearch = obSearch;
	}

	public ObSearch getObSearch() {
		return obSearch;
	}
}
