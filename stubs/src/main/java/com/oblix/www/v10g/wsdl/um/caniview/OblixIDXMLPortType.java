// Stand-in for the generated port interface of the Oblix IdentityXML um_canIViewUserProfile web service.
package com.oblix.www.v10g.wsdl.um.caniview;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_um_canIViewUserProfile(Authentication authentication, Request request) throws RemoteException;
}
