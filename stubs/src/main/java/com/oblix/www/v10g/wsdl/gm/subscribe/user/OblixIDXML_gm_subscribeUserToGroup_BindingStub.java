// Stand-in for the generated Axis binding stub of the Oblix IdentityXML gm_subscribeUserToGroup web service:
// subscribes the user proxysourceuid to the group uid, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.subscribe.user;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;

public class OblixIDXML_gm_subscribeUserToGroup_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_gm_subscribeUserToGroup_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_gm_subscribeUserToGroup(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String error = store().subscribe(request.getParams().getUid(), request.getParams().getProxysourceuid());
		if (error != null) {
			reply.fail(error);
		}
		return reply;
	}
}
