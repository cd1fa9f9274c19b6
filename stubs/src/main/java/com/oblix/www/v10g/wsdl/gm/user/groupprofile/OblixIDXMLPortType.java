// Stand-in for the generated port interface of the Oblix IdentityXML gm_userGroupsProfile web service.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_gm_userGroupsProfile(Authentication authentication, Request request) throws RemoteException;
}
