// Stand-in for the generated port interface of the Oblix IdentityXML um_workflowSelfRegistrationSave web service.
package com.oblix.www.v10g.wsdl.um.register;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_um_workflowSelfRegistrationSave(Authentication authentication, Request request) throws RemoteException;
}
