// Stand-in for the GenericAttribute bean (name, operation, old and new values) of the generated
// Oblix IdentityXML modify clients; the user and group packages' GenericAttribute extend this one.
package com.oblix.standin;

public class ObGenericAttribute implements java.io.Serializable {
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
