// Stand-in for the generated Axis binding stub of the Oblix IdentityXML um_workflowSelfRegistrationSave web service:
// a self registration adds the user uid=<uid>,<obDomainName> with its attributes and password, answered from the in-memory store (com.oblix.standin.ObStore), no network.
// The password is taken only from a PasswordAttribute; a GenericAttribute named userpassword is dropped.
package com.oblix.www.v10g.wsdl.um.register;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class OblixIDXML_um_workflowSelfRegistrationSave_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_um_workflowSelfRegistrationSave_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_um_workflowSelfRegistrationSave(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		RequestParams params = request.getParams();
		Hashtable attrs = new Hashtable();
		String password = null;
		GenericAttribute[] generic = params.getAttributeParams().getGenericAttribute();
		for (int i = 0; generic != null && i < generic.length; i++) {
			if (generic[i] != null && generic[i].getAttrName() != null
					&& !generic[i].getAttrName().equalsIgnoreCase("userpassword")) {
				attrs.put(generic[i].getAttrName().toLowerCase(), generic[i].getAttrNewValue());
			}
		}
		PasswordAttribute[] passwords = params.getAttributeParams().getPasswordAttribute();
		for (int i = 0; passwords != null && i < passwords.length; i++) {
			if (passwords[i] == null) {
				continue;
			}
			if (passwords[i].getAttrNewValue() == null
					|| !passwords[i].getAttrNewValue().equals(passwords[i].getAttrConfirmValue())) {
				reply.fail("The password and its confirmation do not match");
				return reply;
			}
			password = passwords[i].getAttrNewValue();
		}
		String[] uid = (String[]) attrs.get("uid");
		if (uid == null || uid.length == 0 || uid[0] == null || uid[0].trim().length() == 0) {
			reply.fail("The uid attribute is required for workflow " + params.getObWorkflowName());
			return reply;
		}
		String error = store().register("uid=" + uid[0].trim() + "," + params.getObDomainName(), attrs, password);
		if (error != null) {
			reply.fail(error);
		}
		return reply;
	}
}
