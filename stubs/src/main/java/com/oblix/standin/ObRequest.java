// Stand-in for the Request bean (version, function, application, params) that every generated Oblix
// IdentityXML web-service client package holds; each package's Request extends this one with its
// own RequestParams.
package com.oblix.standin;

public class ObRequest<P> implements java.io.Serializable {
	private String version;
	private String function;
	private String application;
	private P params;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public P getParams() {
		return params;
	}

	public void setParams(P params) {
		this.params = params;
	}
}
