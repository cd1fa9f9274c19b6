// Stand-in for the generated port interface of the Oblix IdentityXML common_search web service.
package com.oblix.www.v10g.wsdl.common.search;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OblixIDXMLPortType extends Remote {
	public Oblix oblixIDXML_common_search(Authentication authentication, Request request) throws RemoteException;
}
