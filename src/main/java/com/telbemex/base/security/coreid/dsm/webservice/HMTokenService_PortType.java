/*
 * Remote token service operations: issue a token from credentials and host details, and validate a
 * token, returning an int.
 */
package com.telbemex.base.security.coreid.dsm.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HMTokenService_PortType extends Remote {
    public String getToken(String user, String password, String hostnumber, String domain) throws RemoteException;
    public int validateToken(String uid, String token, String hostAddress) throws RemoteException;
}
