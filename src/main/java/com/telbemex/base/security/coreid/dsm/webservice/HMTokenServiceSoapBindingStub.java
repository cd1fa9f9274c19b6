/*
 * Builds SOAP calls for two token operations: getToken, which returns a string, and validateToken,
 * which returns an int. A static block describes both operations once, in a fixed array whose
 * positions the public methods pass to the shared invoke helper. Each call copies the stub's
 * cached settings onto a fresh Axis Call, sends the arguments and converts the reply to the Java
 * return type. An end point must be set before any call, or invoke fails.
 */
package com.telbemex.base.security.coreid.dsm.webservice;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub for the HMTokenService port: each call is an RPC/encoded SOAP 1.1 request in
 * the namespace of HMTokenServiceServiceLocator, sent to the stub's end point.
 */
public class HMTokenServiceSoapBindingStub extends org.apache.axis.client.Stub implements HMTokenService_PortType {

    private static final String NAMESPACE = "http://COREid.telbemex.com";

    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    private static final QName XSD_INT = new QName("http://www.w3.org/2001/XMLSchema", "int");

    /**
     * Shared by all stub instances. Index 0 is getToken and index 1 is validateToken, and the
     * public methods hard-code these indexes, so reordering the array would send the wrong
     * operation.
     */
    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[2];
        _operations[0] = operation("getToken", new String[] {"user", "password", "hostnumber", "domain"},
                XSD_STRING, String.class);
        _operations[1] = operation("validateToken", new String[] {"uid", "token", "hostAddress"},
                XSD_INT, int.class);
    }

    /**
     * Describes an operation whose parameters are all strings.
     */
    private static OperationDesc operation(String name, String[] params, QName returnType, Class returnClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (int i = 0; i < params.length; i++) {
            // Each parameter is an IN string named without a namespace and carried in neither a
            // request nor a response header. For example, getToken gets four parameters in the
            // order user, password, hostnumber, domain, which must match the order of the argument
            // array passed to invoke.
            oper.addParameter(new ParameterDesc(new QName("", params[i]), ParameterDesc.IN, XSD_STRING,
                    String.class, false, false));
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        // The reply element is named after the operation, for example getTokenReturn.
        oper.setReturnQName(new QName("", name + "Return"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        return oper;
    }

    public HMTokenServiceSoapBindingStub() throws AxisFault {
        // Passing null makes the service constructor create a default Axis client service.
        this(null);
    }

    public HMTokenServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // The end point is stored after the service is set up; without it, invoke throws
        // NoEndPointException.
        super.cachedEndpoint = endpointURL;
    }

    public HMTokenServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            // A supplied service is used as is. It must be an Axis client Service, because the
            // type mapping step below casts to that class and would otherwise throw
            // ClassCastException.
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * A new Call carrying the stub's session, credentials, end point, timeout, port name and
     * properties.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Session maintenance is copied only when it was set explicitly, so an unset stub
            // leaves the Call's own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied. Keys are cast to String, so a key of another type
            // would fail here and be wrapped by the catch below.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            return _call;
        }
        catch (Throwable _t) {
            // Any failure while building the Call, runtime errors included, is reported as an
            // AxisFault, which is a RemoteException, so callers handle one exception type.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends the operation with its arguments and returns the reply value.
     */
    private Object invoke(int index, Object[] args) throws RemoteException {
        // Checked before the Call is built, so a missing end point fails at once with its own
        // exception type.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[index]);
        // A SOAPAction header is sent, but with an empty value.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        // The request element is the operation name qualified by the service namespace, for
        // example validateToken in that namespace.
        _call.setOperationName(new QName(NAMESPACE, _operations[index].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(args);
        // Axis can hand back a remote exception as the reply value; it is rethrown here rather
        // than returned to the caller as data.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Attachments are read only after a normal reply.
        extractAttachments(_call);
        return _resp;
    }

    public String getToken(String user, String password, String hostnumber, String domain) throws RemoteException {
        Object _resp = invoke(0, new Object[] {user, password, hostnumber, domain});
        try {
            return (String) _resp;
        } catch (Exception _exception) {
            // Reached when the reply is not a String and the cast above fails; JavaUtils then
            // converts the value to a String.
            return (String) JavaUtils.convert(_resp, String.class);
        }
    }

    public int validateToken(String uid, String token, String hostAddress) throws RemoteException {
        Object _resp = invoke(1, new Object[] {uid, token, hostAddress});
        try {
            return ((Integer) _resp).intValue();
        } catch (Exception _exception) {
            // Reached when the reply is not an Integer; the value is converted to int through
            // JavaUtils instead.
            return ((Integer) JavaUtils.convert(_resp, int.class)).intValue();
        }
    }
}
