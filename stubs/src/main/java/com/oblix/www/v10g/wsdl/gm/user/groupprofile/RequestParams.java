// Stand-in for the gm_userGroupsProfile request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

/**
 * Plain holder of request values; showMemberOfGroups, showNestedGroups and showDynamicGroups have
 * setters but no getters.
 */
public class RequestParams {
	private String proxysourceuid;
	private String showMemberOfGroups;
	private String showStaticGroups;
	private String showNestedGroups;
	private String showDynamicGroups;

	public String getProxysourceuid() {
		return proxysourceuid;
	}

	public void setProxysourceuid(String proxysourceuid) {
		this.proxysourceuid = proxysourceuid;
	}

	public void setShowMemberOfGroups(String showMemberOfGroups) {
		this.showMemberOfGroups = showMemberOfGroups;
	}

	public String getShowStaticGroups() {
		return showStaticGroups;
	}

	public void setShowStaticGroups(String showStaticGroups) {
		this.showStaticGroups = showStaticGroups;
	}

	public void setShowNestedGroups(String showNestedGroups) {
		this.showNestedGroups = showNestedGroups;
	}

	public void setShowDynamicGroups(String showDynamicGroups) {
		this.showDynamicGroups = showDynamicGroups;
	}
}
