// Stand-in for the search reply bean ObEntry of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class ObEntry {
	private ObAttribute[] obAttribute;

	public ObEntry(ObAttribute[] obAttribute) {
		this.obAttribute = obAttribute;
	}

	public ObAttribute[] getObAttribute() {
		return obAttribute;
	}

	public ObAttribute getObAttribute(int i) {
		return obAttribute[i];
	}
}
