// Stand-in for the common_search reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class Oblix extends com.oblix.standin.ObReply {
	private ObSearch obSearch;

	public ObSearch getObSearch() {
		return obSearch;
	}

	public void setObSearch(ObSearch obSearch) {
		this.obSearch = obSearch;
	}
}
