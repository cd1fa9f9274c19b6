// Stand-in for the view reply bean ObEmail of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class ObEmail {
	private String[] obValue;

	public ObEmail(String[] obValue) {
		this.obValue = obValue;
	}

	public String[] getObValue() {
		return obValue;
	}

	public String getObValue(int i) {
		return obValue[i];
	}
}
