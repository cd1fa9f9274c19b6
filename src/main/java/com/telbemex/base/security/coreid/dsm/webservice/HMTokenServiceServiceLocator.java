/*
 * Axis client locator that creates SOAP binding stubs for the token service port. The endpoint
 * address and the port name are held in mutable fields and read each time a stub is built. A
 * change through setEndpointAddress or setHMTokenServiceWSDDServiceName therefore only reaches
 * stubs fetched afterwards. Each stub is given this locator as its service.
 */
package com.telbemex.base.security.coreid.dsm.webservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class HMTokenServiceServiceLocator extends Service implements HMTokenServiceService {

    public HMTokenServiceServiceLocator() {
    }


    public HMTokenServiceServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public HMTokenServiceServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for HMTokenService
    private String HMTokenService_address = "http://localhost:9080/dsmcid/services/HMTokenService";

    public String getHMTokenServiceAddress() {
        return HMTokenService_address;
    }

    // The WSDD service name defaults to the port name.
    private String HMTokenServiceWSDDServiceName = "HMTokenService";

    public String getHMTokenServiceWSDDServiceName() {
        return HMTokenServiceWSDDServiceName;
    }

    public void setHMTokenServiceWSDDServiceName(String name) {
        HMTokenServiceWSDDServiceName = name;
    }

    public HMTokenService_PortType getHMTokenService() throws ServiceException {
       URL endpoint;
        try {
            // The address is parsed on every call, so a malformed value set earlier only shows up
            // here, wrapped in a ServiceException.
            endpoint = new URL(HMTokenService_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getHMTokenService(endpoint);
    }

    public HMTokenService_PortType getHMTokenService(URL portAddress) throws ServiceException {
        try {
            // If the stub constructor throws AxisFault, this method returns null instead of
            // throwing, so callers must check the result.
            HMTokenServiceSoapBindingStub _stub = new HMTokenServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getHMTokenServiceWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    public void setHMTokenServiceEndpointAddress(String address) {
        HMTokenService_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts the port interface or any subtype; any other class falls through to the
            // ServiceException below. Errors while building the stub, including a malformed
            // address, are wrapped in a ServiceException as well.
            if (HMTokenService_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                HMTokenServiceSoapBindingStub _stub = new HMTokenServiceSoapBindingStub(new URL(HMTokenService_address), this);
                _stub.setPortName(getHMTokenServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part of the QName is compared, so the namespace is ignored. A matching
        // name uses the address field and the default port name. Any other name goes through the
        // class-based lookup and then has its port name overwritten with the given QName.
        if ("HMTokenService".equals(inputPortName)) {
            return getHMTokenService();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://COREid.telbemex.com", "HMTokenServiceService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // The port set is built on the first call and reused afterwards; it holds the single
        // HMTokenService port.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://COREid.telbemex.com", "HMTokenService"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

// Port names are matched exactly and case-sensitively; any other name throws rather than being
// ignored.
if ("HMTokenService".equals(portName)) {
            setHMTokenServiceEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
