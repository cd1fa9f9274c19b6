// Stand-in for the registration request bean AttributeParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.register;

public class AttributeParams {
	private GenericAttribute[] genericAttribute;
	private PasswordAttribute[] passwordAttribute;

	public GenericAttribute[] getGenericAttribute() {
		return genericAttribute;
	}

	public void setGenericAttribute(GenericAttribute[] genericAttribute) {
		this.genericAttribute = genericAttribute;
	}

	public PasswordAttribute[] getPasswordAttribute() {
		return passwordAttribute;
	}

	public void setPasswordAttribute(PasswordAttribute[] passwordAttribute) {
		this.passwordAttribute = passwordAttribute;
	}
}
