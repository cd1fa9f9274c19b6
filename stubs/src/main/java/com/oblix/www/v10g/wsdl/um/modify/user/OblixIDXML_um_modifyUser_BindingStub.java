// Stand-in for the generated Axis binding stub of the Oblix IdentityXML um_modifyUser web service:
// a modify adds, replaces or deletes attribute values of a user, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.um.modify.user;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;

public class OblixIDXML_um_modifyUser_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_um_modifyUser_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_um_modifyUser(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String dn = request.getParams().getUid();
		if (store().getUserDn(dn) == null) {
			reply.fail("No user profile found for " + dn);
			return reply;
		}
		GenericAttribute[] attrs = request.getParams().getAttributeParams().getGenericAttribute();
		for (int i = 0; attrs != null && i < attrs.length; i++) {
			if (attrs[i] == null) {
				continue;
			}
			String error = store().modify(dn, attrs[i].getAttrName(), attrs[i].getAttrOperation(), attrs[i].getAttrNewValue());
			if (error != null) {
				reply.fail(error);
				return reply;
			}
		}
		return reply;
	}
}
