// Stand-in for the generated port interface of the Oblix IdentityXML gm_viewGroupMembers web service.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_gm_viewGroupMembers(Authentication authentication, Request request) throws RemoteException;
}
