// Stand-in for JSCAPE's com.jscape.inet.ssh.util.SshParameters: host, port and login of an SSH connection.
package com.jscape.inet.ssh.util;

public class SshParameters {
	private String hostname;
	private int port = 22;
	private String username;
	private String password;

	public SshParameters(String hostname, String username, String password) {
		this.hostname = hostname;
		this.username = username;
		this.password = password;
	}

	public SshParameters(String hostname, int port, String username, String password) {
		this(hostname, username, password);
		this.port = port;
	}

	public String getSshHostname() {
		return hostname;
	}

	public int getSshPort() {
		return port;
	}

	public String getSshUsername() {
		return username;
	}

	public String getSshPassword() {
		return password;
	}
}
