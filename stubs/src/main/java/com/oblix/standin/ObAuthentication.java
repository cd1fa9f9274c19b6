// Stand-in for the Authentication bean (login, password, domain) that every generated Oblix
// IdentityXML web-service client package holds; each package's Authentication extends this one.
package com.oblix.standin;

public class ObAuthentication implements java.io.Serializable {
	private String login;
	private String password;
	private String domain;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
