// Stand-in for the generated Axis service locator of the Oblix IdentityXML gm_unsubscribeUserFromGroup web service:
// the port it hands out is served by the in-memory store (com.oblix.standin.ObStore), no network.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

public class OblixIDXML_gm_unsubscribeUserFromGroup_ServiceLocator {

	private String address = null;

	public String getOblixIDXML_gm_unsubscribeUserFromGroup_PortAddress() {
		return address;
	}

	public void setOblixIDXML_gm_unsubscribeUserFromGroup_PortEndpointAddress(String address) {
		this.address = address;
	}

	/**
	 * @throws ServiceException when the end point address is not a URL
	 */
	public OblixIDXMLPortType getOblixIDXML_gm_unsubscribeUserFromGroup_Port() throws ServiceException {
		try {
			return new OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub(new URL(address));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
