// Stand-in for the generated port interface of the Oblix IdentityXML gm_unsubscribeUserFromGroup web service.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_gm_unsubscribeUserFromGroup(Authentication authentication, Request request) throws RemoteException;
}
