// Stand-in for the generated port interface of the Oblix IdentityXML gm_modifyGroup web service.
package com.oblix.www.v10g.wsdl.gm.modify.group;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_gm_modifyGroup(Authentication authentication, Request request) throws RemoteException;
}
