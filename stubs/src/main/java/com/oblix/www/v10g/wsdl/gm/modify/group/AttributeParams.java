// Stand-in for the modify request bean AttributeParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.modify.group;

public class AttributeParams {
	private GenericAttribute[] genericAttribute;

	public GenericAttribute[] getGenericAttribute() {
		return genericAttribute;
	}

	public void setGenericAttribute(GenericAttribute[] genericAttribute) {
		this.genericAttribute = genericAttribute;
	}
}
