// Stand-in for the group members reply bean ObAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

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
