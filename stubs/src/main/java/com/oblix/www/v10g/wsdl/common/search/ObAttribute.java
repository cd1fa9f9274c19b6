// Stand-in for the search reply bean ObAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class ObAttribute {
	private String obattrName;
	private com.oblix.standin.ObDisplay[] obDisplay;

	public ObAttribute(String obattrName, com.oblix.standin.ObDisplay[] obDisplay) {
		this.obattrName = obattrName;
		this.obDisplay = obDisplay;
	}

	public String getObattrName() {
		return obattrName;
	}

	public com.oblix.standin.ObDisplay[] getObDisplay() {
		return obDisplay;
	}

	public com.oblix.standin.ObDisplay getObDisplay(int i) {
		return obDisplay[i];
	}
}
