// Stand-in for WebSphere's com.ibm.websphere.runtime.ServerName (only the member the framework calls).
// Outside an application server the name is the system property "was.server.name" if set, else
// the local host name.
package com.ibm.websphere.runtime;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerName {

	/**
	 * @return the full name of the server this JVM runs as
	 */
	public static String getFullName() {
		String name = System.getProperty("was.server.name");
		if (name != null) {
			return name;
		}
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
