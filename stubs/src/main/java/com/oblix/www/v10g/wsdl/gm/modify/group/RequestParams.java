// Stand-in for the gm_modifyGroup request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.modify.group;

public class RequestParams {
	private String uid;
	private java.math.BigInteger noOfFields;
	private AttributeParams attributeParams;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNoOfFields(java.math.BigInteger noOfFields) {
		this.noOfFields = noOfFields;
	}

	public AttributeParams getAttributeParams() {
		return attributeParams;
	}

	public void setAttributeParams(AttributeParams attributeParams) {
		this.attributeParams = attributeParams;
	}
}
