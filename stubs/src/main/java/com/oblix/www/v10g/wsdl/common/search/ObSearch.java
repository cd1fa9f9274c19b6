// Stand-in for the search reply bean ObSearch of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class ObSearch {
	private ObEntry[] obEntry;

	public ObSearch(ObEntry[] obEntry) {
		this.obEntry = obEntry;
	}

	public ObEntry[] getObEntry() {
		return obEntry;
	}

	public ObEntry getObEntry(int i) {
		return obEntry[i];
	}
}
