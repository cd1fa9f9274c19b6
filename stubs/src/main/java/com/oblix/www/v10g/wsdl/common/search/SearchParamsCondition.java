// Stand-in for the search request bean SearchParamsCondition of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class SearchParamsCondition {
	private String searchAttr;
	private String searchOperation;
	private String searchString;

	public String getSearchAttr() {
		return searchAttr;
	}

	public void setSearchAttr(String searchAttr) {
		this.searchAttr = searchAttr;
	}

	public String getSearchOperation() {
		return searchOperation;
	}

	public void setSearchOperation(String searchOperation) {
		this.searchOperation = searchOperation;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
