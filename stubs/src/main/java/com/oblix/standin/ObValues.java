// Stand-in for the reply (ObEmail / ObTextS value list) bean ObValues of the generated Oblix IdentityXML web-service client.
package com.oblix.standin;

public class ObValues {
	private String[] obValue;

	public ObValues(String[] obValue) {
		this.obValue = obValue;
	}

	public String[] getObValue() {
		return obValue;
	}

	public String getObValue(int i) {
		return obValue[i];
	}
}
