// Stand-in for the gm_unsubscribeUserFromGroup request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

public class Request {
	private String version;
	private String function;
	private String application;
	private RequestParams params;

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
}
