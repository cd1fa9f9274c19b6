// Stand-in for the common_search request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class RequestParams {
	private String sortBy;
	private java.math.BigInteger noOfRecords;
	private java.math.BigInteger noOfFields;
	private SearchParams searchParams;

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public void setNoOfRecords(java.math.BigInteger noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public void setNoOfFields(java.math.BigInteger noOfFields) {
		this.noOfFields = noOfFields;
	}

	public SearchParams getSearchParams() {
		return searchParams;
	}

	public void setSearchParams(SearchParams searchParams) {
		this.searchParams = searchParams;
	}
}
