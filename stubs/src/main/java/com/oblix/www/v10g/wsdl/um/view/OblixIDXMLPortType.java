// Stand-in for the generated port interface of the Oblix IdentityXML um_view web service.
package com.oblix.www.v10g.wsdl.um.view;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_um_view(Authentication authentication, Request request) throws RemoteException;
}
