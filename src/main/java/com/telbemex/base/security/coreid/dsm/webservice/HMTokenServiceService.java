/*
 * Declares the client-side JAX-RPC service for the token web service: its endpoint address and two
 * ways of getting the port proxy.
 */
package com.telbemex.base.security.coreid.dsm.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface HMTokenServiceService extends Service {
    public String getHMTokenServiceAddress();

    public HMTokenService_PortType getHMTokenService() throws ServiceException;

    public HMTokenService_PortType getHMTokenService(URL portAddress) throws ServiceException;
}
