// Stand-in for the generated Axis binding stub of the Oblix IdentityXML gm_userGroupsProfile web service:
// lists the static groups the user proxysourceuid is a direct member of (when showStaticGroups is true), answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

import com.oblix.standin.ObAttribute;
import com.oblix.standin.ObDisplay;
import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

public class OblixIDXML_gm_userGroupsProfile_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_gm_userGroupsProfile_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_gm_userGroupsProfile(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		RequestParams params = request.getParams();
		String dn = params.getProxysourceuid();
		if (store().getUserDn(dn) == null) {
			reply.fail("No user profile found for " + dn);
			return reply;
		}
		Vector groups = "true".equalsIgnoreCase(params.getShowStaticGroups()) ? store().groupsOf(dn) : new Vector();
		ObGroup[] obGroups = new ObGroup[groups.size()];
		for (int i = 0; i < obGroups.length; i++) {
			ObDisplay[] display = new ObDisplay[] { dnDisplay((String) groups.get(i)) };
			obGroups[i] = new ObGroup(new ObAttribute[] { new ObAttribute("cn", display) });
		}
		Listofgroups[] list = new Listofgroups[] { new Listofgroups(obGroups) };
		reply.setObMyGroupsProfile(new ObMyGroupsProfile(list));
		return reply;
	}
}
