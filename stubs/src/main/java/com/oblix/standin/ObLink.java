// Stand-in for the reply bean ObLink of the generated Oblix IdentityXML web-service client.
package com.oblix.standin;

public class ObLink {
	private String[] obValue;

	public ObLink(String[] obValue) {
		this.obValue = obValue;
	}

	public String[] getObValue() {
		return obValue;
	}

	public String getObValue(int i) {
		return obValue[i];
	}
}
