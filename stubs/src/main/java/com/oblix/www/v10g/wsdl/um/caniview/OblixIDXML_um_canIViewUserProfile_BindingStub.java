// Stand-in for the generated Axis binding stub of the Oblix IdentityXML um_canIViewUserProfile web service:
// the caller's own login and password are checked, then the profile named by uid is looked up, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.um.caniview;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;

public class OblixIDXML_um_canIViewUserProfile_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_um_canIViewUserProfile_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_um_canIViewUserProfile(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String uid = request.getParams().getUid();
		if (store().findDn(uid) == null) {
			reply.fail("No user profile found for " + uid);
		}
		return reply;
	}
}
