// Stand-in for the generated Axis service locator of the Oblix IdentityXML gm_viewGroupMembers web service:
// the port it hands out is served by the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

public class OblixIDXML_gm_viewGroupMembers_ServiceLocator {

	private String address = null;

	public String getOblixIDXML_gm_viewGroupMembers_PortAddress() {
		return address;
	}

	public void setOblixIDXML_gm_viewGroupMembers_PortEndpointAddress(String address) {
		this.address = address;
	}

	/**
	 * @throws ServiceException when the end point address is not a URL
	 */
	public OblixIDXMLPortType getOblixIDXML_gm_viewGroupMembers_Port() throws ServiceException {
		try {
			return new OblixIDXML_gm_viewGroupMembers_BindingStub(new URL(address));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
