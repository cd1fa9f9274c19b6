// Stand-in for the reply bean ObAttribute of the generated Oblix IdentityXML web-service client.
// The search and group-members packages' ObAttribute extend this one.
package com.oblix.standin;

public class ObAttribute {
	private String obattrName;
	private ObDisplay[] obDisplay;

	public ObAttribute(String obattrName, ObDisplay[] obDisplay) {
		this.obattrName = obattrName;
		this.obDisplay = obDisplay;
	}

	public String getObattrName() {
		return obattrName;
	}

	public ObDisplay[] getObDisplay() {
		return obDisplay;
	}

	public ObDisplay getObDisplay(int i) {
		return obDisplay[i];
	}
}
