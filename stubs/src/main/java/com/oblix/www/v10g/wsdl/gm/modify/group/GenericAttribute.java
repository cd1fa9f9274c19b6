// Stand-in for the modify request bean GenericAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.modify.group;

public class GenericAttribute {
	private String attrName;
	private String attrOperation;
	private String[] attrOldValue;
	private String[] attrNewValue;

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

	public void setAttrOldValue(String[] attrOldValue) {
		this.attrOldValue = attrOldValue;
	}

	public String[] getAttrNewValue() {
		return attrNewValue;
	}

	public void setAttrNewValue(String[] attrNewValue) {
		this.attrNewValue = attrNewValue;
	}
}
