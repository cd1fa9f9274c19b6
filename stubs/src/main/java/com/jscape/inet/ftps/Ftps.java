// Stand-in for JSCAPE's com.jscape.inet.ftps.Ftps: FTP over TLS (implicit or AUTH TLS) handing the work to the
// Apache Commons Net FTPSClient.
package com.jscape.inet.ftps;

import com.jscape.inet.ftp.FtpClientBase;
import com.jscape.inet.ftp.FtpException;

import java.io.IOException;
import java.net.Proxy;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * FTPS client. The server certificate is checked as the Commons Net default does (its dates
 * only), and the data channel is protected (PROT P). The proxy settings are kept for the class.
 */
public class Ftps extends FtpClientBase {
	public static final int IMPLICIT_SSL = 1;
	public static final int AUTH_TLS = 2;

	private static String proxyHost = null;
	private static int proxyPort = 0;
	private static String proxyUser = null;
	private static String proxyPassword = null;

	private int connectionType = AUTH_TLS;

	public Ftps(String hostname, String username, String password) {
		super(hostname, username, password);
	}

	/** IMPLICIT_SSL or AUTH_TLS; it takes effect on the next connect. */
	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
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

	public void setAuto(boolean auto) throws FtpException {
		auto(auto);
	}

	protected FTPClient newClient() {
		return new FTPSClient(connectionType == IMPLICIT_SSL);
	}

	protected void afterLogin() throws IOException {
		((FTPSClient) client).execPBSZ(0);
		((FTPSClient) client).execPROT("P");
	}

	protected Proxy proxy() {
		return socksProxy(proxyHost, proxyPort, proxyUser, proxyPassword);
	}
}
