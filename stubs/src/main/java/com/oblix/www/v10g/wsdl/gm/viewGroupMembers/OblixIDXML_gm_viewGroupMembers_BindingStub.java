// Stand-in for the generated Axis binding stub of the Oblix IdentityXML gm_viewGroupMembers web service:
// lists the static and nested user members of the group uid with the requested attributes (memberOf from the groups), answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

import com.oblix.standin.ObDisplay;
import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class OblixIDXML_gm_viewGroupMembers_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_gm_viewGroupMembers_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_gm_viewGroupMembers(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		RequestParams params = request.getParams();
		String groupDn = params.getUid();
		if (store().getGroupDn(groupDn) == null) {
			reply.fail("There is no profile configured for the group " + groupDn);
			return reply;
		}
		Vector staticDns = "true".equalsIgnoreCase(params.getShowStaticUserMembers()) ? store().staticMembers(groupDn) : new Vector();
		Vector nestedDns = "true".equalsIgnoreCase(params.getShowNestedUserMembers()) ? store().nestedMembers(groupDn) : new Vector();
		ObStaticMembers staticMembers = new ObStaticMembers(new ObSearch(entries(staticDns, params.getAttrName())));
		ObNestedMembers nestedMembers = new ObNestedMembers(new ObSearch(entries(nestedDns, params.getAttrName())));
		reply.setObGroupMembers(new ObGroupMembers(staticMembers, nestedMembers));
		return reply;
	}

	/** One entry per user: its DN first, then each requested attribute it has (mail as email). */
	private ObEntry[] entries(Vector dns, String[] names) {
		ObEntry[] entries = new ObEntry[dns.size()];
		for (int i = 0; i < entries.length; i++) {
			String dn = (String) dns.get(i);
			Hashtable stored = store().getAttributes(dn);
			Vector attrs = new Vector();
			attrs.add(new ObAttribute("dn", new ObDisplay[] { dnDisplay(dn) }));
			for (int j = 0; names != null && j < names.length; j++) {
				String[] values = (String[]) stored.get(names[j].toLowerCase());
				if (names[j].equalsIgnoreCase("memberOf")) {
					values = (String[]) store().groupsOf(dn).toArray(new String[0]);
				}
				if (values != null && values.length > 0) {
					String type = names[j].equalsIgnoreCase("mail") ? "email" : "textS";
					attrs.add(new ObAttribute(names[j], new ObDisplay[] { valueDisplay(type, values) }));
				}
			}
			entries[i] = new ObEntry(dn, (ObAttribute[]) attrs.toArray(new ObAttribute[0]));
		}
		return entries;
	}
}
