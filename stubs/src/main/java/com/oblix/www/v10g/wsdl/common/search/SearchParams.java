// Stand-in for the search request bean SearchParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class SearchParams {
	private SearchParamsCondition[] condition;

	public SearchParamsCondition[] getCondition() {
		return condition;
	}

	public void setCondition(SearchParamsCondition[] condition) {
		this.condition = condition;
	}
}
