// Stand-in for the generated Axis binding stub of the Oblix IdentityXML gm_modifyGroup web service:
// a modify adds or deletes attribute values (uniquemember) of a group, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.modify.group;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;

public class OblixIDXML_gm_modifyGroup_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_gm_modifyGroup_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_gm_modifyGroup(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String groupDn = request.getParams().getUid();
		if (store().getGroupDn(groupDn) == null) {
			reply.fail("There is no profile configured for the group " + groupDn);
			return reply;
		}
		GenericAttribute[] attrs = request.getParams().getAttributeParams().getGenericAttribute();
		for (int i = 0; attrs != null && i < attrs.length; i++) {
			String error = store().modify(groupDn, attrs[i].getAttrName(), attrs[i].getAttrOperation(), attrs[i].getAttrNewValue());
			if (error != null) {
				reply.fail(error);
				return reply;
			}
		}
		return reply;
	}
}
