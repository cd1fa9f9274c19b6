// Stand-in for the generated Axis binding stub of the Oblix IdentityXML um_view web service:
// a view returns the user's stored attributes in one panel, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.um.view;

import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class OblixIDXML_um_view_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_um_view_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_um_view(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		String dn = request.getParams().getUid();
		Hashtable stored = store().getAttributes(dn);
		if (stored == null) {
			reply.fail("No user profile found for " + dn);
			return reply;
		}
		Vector names = new Vector(stored.keySet());
		Collections.sort(names);
		ObAttribute[] attrs = new ObAttribute[names.size()];
		for (int i = 0; i < attrs.length; i++) {
			String name = (String) names.get(i);
			attrs[i] = new ObAttribute(name, new ObDisplay[] { display(name, (String[]) stored.get(name)) });
		}
		ObPanel panel = new ObPanel("Base Class Attributes", attrs);
		reply.setObProfile(new ObProfile(new ObPanel[] { panel }));
		return reply;
	}

	/**
	 * mail shows as email, userpassword as a masked password, an attribute with more than one
	 * value as a generic selector with a link per value, any other as textS.
	 */
	private static ObDisplay display(String name, String[] values) {
		if (name.equals("mail")) {
			return new ObDisplay("email", null, null, new ObEmail(values), null, null);
		} else if (name.equals("userpassword")) {
			return new ObDisplay("password", null, "*******", null, null, null);
		} else if (values.length > 1) {
			ObLink[] links = new ObLink[values.length];
			for (int i = 0; i < values.length; i++) {
				links[i] = new ObLink(new String[] { values[i] });
			}
			return new ObDisplay("genericSelector", null, null, null, null, new ObGenericSelector(links));
		}
		return new ObDisplay("textS", new ObTextS(values), null, null, null, null);
	}
}
