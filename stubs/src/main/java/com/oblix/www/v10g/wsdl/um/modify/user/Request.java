// Stand-in for the um_modifyUser request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.modify.user;

public class Request {
	private String version;
	private String function;
	private String application;
	private RequestParams params;
	private String mode;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
