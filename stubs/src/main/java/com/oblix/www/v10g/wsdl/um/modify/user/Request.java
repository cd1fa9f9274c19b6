// Stand-in for the um_modifyUser request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.modify.user;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
	private String mode;

	public void setMode(String mode) {
		this.mode = mode;
	}
}
