// Stand-in for the group members reply bean ObEntry of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class ObEntry {
	private String obEntryDn;
	private ObAttribute[] obAttribute;

	public ObEntry(String obEntryDn, ObAttribute[] obAttribute) {
		this.obEntryDn = obEntryDn;
		this.obAttribute = obAttribute;
	}

	public String getObEntryDn() {
		return obEntryDn;
	}

	public ObAttribute[] getObAttribute() {
		return obAttribute;
	}

	public ObAttribute getObAttribute(int i) {
		return obAttribute[i];
	}
}
