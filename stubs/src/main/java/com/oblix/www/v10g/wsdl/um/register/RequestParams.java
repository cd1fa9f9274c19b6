// Stand-in for the um_workflowSelfRegistrationSave request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.register;

/**
 * The registration port builds the user DN as uid=<uid>,obDomainName; noOfFields has no getter.
 */
public class RequestParams {
	private String obDomainName;
	private String obWorkflowName;
	private java.math.BigInteger noOfFields;
	private AttributeParams attributeParams;

	public String getObDomainName() {
		return obDomainName;
	}

	public void setObDomainName(String obDomainName) {
		this.obDomainName = obDomainName;
	}

	public String getObWorkflowName() {
		return obWorkflowName;
	}

	public void setObWorkflowName(String obWorkflowName) {
		this.obWorkflowName = obWorkflowName;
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
