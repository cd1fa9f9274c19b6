// Stand-in for the group profile reply bean ObGroup of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

public class ObGroup {
	private com.oblix.standin.ObAttribute[] obAttribute;

	public ObGroup(com.oblix.standin.ObAttribute[] obAttribute) {
		this.obAttribute = obAttribute;
	}

	public com.oblix.standin.ObAttribute[] getObAttribute() {
		return obAttribute;
	}

	public com.oblix.standin.ObAttribute getObAttribute(int i) {
		return obAttribute[i];
	}
}
