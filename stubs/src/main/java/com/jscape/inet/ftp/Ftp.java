// Stand-in for JSCAPE's com.jscape.inet.ftp.Ftp: a plain FTP client handing the work to the Apache Commons Net FTPClient.
package com.jscape.inet.ftp;

import java.net.Proxy;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Plain FTP client. The proxy settings are kept for the class and apply to every Ftp.
 */
public class Ftp extends FtpClientBase {
	private static String proxyHost = null;
	private static int proxyPort = 0;
	private static String proxyUser = null;
	private static String proxyPassword = null;

	public Ftp(String hostname, String username, String password) {
		super(hostname, username, password);
	}

	/** Connections go through this SOCKS proxy. */
	public static void setProxyHost(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	public static void setProxyAuthentication(String user, String password) {
		proxyUser = user;
		proxyPassword = password;
	}

	public static void clearProxySettings() {
		proxyHost = null;
		proxyPort = 0;
		proxyUser = null;
		proxyPassword = null;
	}

	public void setAuto(boolean auto) {
		auto(auto);
	}

	protected FTPClient newClient() {
		return new FTPClient();
	}

	protected Proxy proxy() {
		return socksProxy(proxyHost, proxyPort, proxyUser, proxyPassword);
	}
}
