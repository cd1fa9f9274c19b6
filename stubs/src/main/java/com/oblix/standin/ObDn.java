// Stand-in for the reply bean ObDn of the generated Oblix IdentityXML web-service client.
package com.oblix.standin;

public class ObDn {
	private ObLink[] obLink;

	public ObDn(ObLink[] obLink) {
		this.obLink = obLink;
	}

	public ObLink[] getObLink() {
		return obLink;
	}

	public ObLink getObLink(int i) {
		return obLink[i];
	}
}
