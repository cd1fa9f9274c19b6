// Stand-in for the gm_subscribeUserToGroup request bean RequestParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.subscribe.user;

public class RequestParams {
	private String proxysourceuid;
	private String uid;

	public String getProxysourceuid() {
		return proxysourceuid;
	}

	public void setProxysourceuid(String proxysourceuid) {
		this.proxysourceuid = proxysourceuid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
