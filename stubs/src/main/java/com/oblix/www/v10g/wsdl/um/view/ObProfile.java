// Stand-in for the view reply bean ObProfile of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class ObProfile {
	private ObPanel[] obPanel;

	public ObProfile(ObPanel[] obPanel) {
		this.obPanel = obPanel;
	}

	public ObPanel[] getObPanel() {
		return obPanel;
	}

	public ObPanel getObPanel(int i) {
		return obPanel[i];
	}
}
