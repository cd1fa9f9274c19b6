// Stand-in for the view reply bean ObTextS of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class ObTextS {
	private String[] obValue;

	public ObTextS(String[] obValue) {
		this.obValue = obValue;
	}

	public String[] getObValue() {
		return obValue;
	}

	public String getObValue(int i) {
		return obValue[i];
	}
}
