// Stand-in for the registration request bean PasswordAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.register;

/**
 * The registration port keeps attrNewValue only if non-null and equal to attrConfirmValue.
 */
public class PasswordAttribute {
	private String attrName;
	private String attrOperation;
	private String attrNewValue;
	private String attrConfirmValue;

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrOperation() {
		return attrOperation;
	}

	public void setAttrOperation(String attrOperation) {
		this.attrOperation = attrOperation;
	}

	public String getAttrNewValue() {
		return attrNewValue;
	}

	public void setAttrNewValue(String attrNewValue) {
		this.attrNewValue = attrNewValue;
	}

	public String getAttrConfirmValue() {
		return attrConfirmValue;
	}

	public void setAttrConfirmValue(String attrConfirmValue) {
		this.attrConfirmValue = attrConfirmValue;
	}
}
