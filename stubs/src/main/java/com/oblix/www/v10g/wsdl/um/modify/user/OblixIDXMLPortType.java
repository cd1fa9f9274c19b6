// Stand-in for the generated port interface of the Oblix IdentityXML um_modifyUser web service.
package com.oblix.www.v10g.wsdl.um.modify.user;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_um_modifyUser(Authentication authentication, Request request) throws RemoteException;
}
