// Stand-in for the generated Axis service locator of the Oblix IdentityXML um_view web service:
// the port it hands out is served by the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.um.view;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

public class OblixIDXML_um_view_ServiceLocator {

	private String address = null;

	public String getOblixIDXML_um_view_PortAddress() {
		return address;
	}

	public void setOblixIDXML_um_view_PortEndpointAddress(String address) {
		this.address = address;
	}

	/**
	 * @throws ServiceException when the end point address is not a URL
	 */
	public OblixIDXMLPortType getOblixIDXML_um_view_Port() throws ServiceException {
		try {
			return new OblixIDXML_um_view_BindingStub(new URL(address));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
