// Stand-in for the gm_viewGroupMembers request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

/**
 * uid is the group DN; a show flag counts only if it equals "true", ignoring case.
 */
public class RequestParams {
	private String uid;
	private String[] attrName;
	private String showStaticUserMembers;
	private String showNestedUserMembers;
	private SearchParams searchParams;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String[] getAttrName() {
		return attrName;
	}

	public void setAttrName(String[] attrName) {
		this.attrName = attrName;
	}

	public String getShowStaticUserMembers() {
		return showStaticUserMembers;
	}

	public void setShowStaticUserMembers(String showStaticUserMembers) {
		this.showStaticUserMembers = showStaticUserMembers;
	}

	public String getShowNestedUserMembers() {
		return showNestedUserMembers;
	}

	public void setShowNestedUserMembers(String showNestedUserMembers) {
		this.showNestedUserMembers = showNestedUserMembers;
	}

	public SearchParams getSearchParams() {
		return searchParams;
	}

	public void setSearchParams(SearchParams searchParams) {
		this.searchParams = searchParams;
	}
}
