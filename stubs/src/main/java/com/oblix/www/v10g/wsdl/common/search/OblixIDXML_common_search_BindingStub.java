// Stand-in for the generated Axis binding stub of the Oblix IdentityXML common_search web service:
// a search finds the users whose attributes match every condition, answered from the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.common.search;

import com.oblix.standin.ObDisplay;
import com.oblix.standin.ObPort;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

public class OblixIDXML_common_search_BindingStub extends ObPort implements OblixIDXMLPortType {

	public OblixIDXML_common_search_BindingStub(URL address) {
		super(address);
	}

	public Oblix oblixIDXML_common_search(Authentication authentication, Request request) throws RemoteException {
		Oblix reply = new Oblix();
		if (caller(authentication) == null) {
			reply.fail(INVALID_CREDENTIALS);
			return reply;
		}

		SearchParamsCondition[] conditions = request.getParams().getSearchParams().getCondition();
		int count = conditions == null ? 0 : conditions.length;
		String[] attrs = new String[count];
		String[] ops = new String[count];
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			attrs[i] = conditions[i].getSearchAttr();
			ops[i] = conditions[i].getSearchOperation();
			values[i] = conditions[i].getSearchString();
		}
		Vector dns = store().search(attrs, ops, values);
		ObEntry[] entries = new ObEntry[dns.size()];
		for (int i = 0; i < entries.length; i++) {
			// The first attribute of each entry links to the entry's DN.
			ObDisplay[] display = new ObDisplay[] { dnDisplay((String) dns.get(i)) };
			entries[i] = new ObEntry(new ObAttribute[] { new ObAttribute("cn", display) });
		}
		reply.setObSearch(new ObSearch(entries));
		return reply;
	}
}
