// Stand-in for the generated Axis binding stub of the Oblix IdentityXML gm_unsubscribeUserFromGroup web service:
// unsubscribes the user proxysourceuid from the group uid, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;

public class OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_gm_unsubscribeUserFromGroup(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String error = store().unsubscribe(request.getParams().getUid(), request.getParams().getProxysourceuid());
		if (error != null) {
			reply.fail(error);
		}
		return reply;
	}
}
