// Stand-in for the view reply bean ObGenericSelector of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class ObGenericSelector {
	private ObLink[] obLink;

	public ObGenericSelector(ObLink[] obLink) {
		this.obLink = obLink;
	}

	public ObLink[] getObLink() {
		return obLink;
	}

	public ObLink getObLink(int i) {
		return obLink[i];
	}
}
