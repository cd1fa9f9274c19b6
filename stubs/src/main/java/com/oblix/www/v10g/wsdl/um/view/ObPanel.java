// Stand-in for the view reply bean ObPanel of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class ObPanel {
	private String obname;
	private ObAttribute[] obAttribute;

	public ObPanel(String obname, ObAttribute[] obAttribute) {
		this.obname = obname;
		this.obAttribute = obAttribute;
	}

	public String getObname() {
		return obname;
	}

	public ObAttribute[] getObAttribute() {
		return obAttribute;
	}

	public ObAttribute getObAttribute(int i) {
		return obAttribute[i];
	}
}
