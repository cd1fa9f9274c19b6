// Stand-in for the common part of the generated Axis binding stubs of the Oblix IdentityXML
// web-service clients: session and property setters, the caller check, and reply helpers. The
// calls are answered from the in-memory ObStore; the end point address is kept, never contacted.
package com.oblix.standin;

import java.net.URL;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class ObPort {

	private static Logger logger = Logger.getLogger(ObPort.class.getName());

	public static final String INVALID_CREDENTIALS = "Invalid credentials";

	private URL address;
	private boolean maintainSession = false;
	private Hashtable properties = new Hashtable();

	protected ObPort(URL address) {
		this.address = address;
	}

	public void setMaintainSession(boolean maintainSession) {
		this.maintainSession = maintainSession;
	}

	public void _setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object _getProperty(String name) {
		return properties.get(name);
	}

	protected ObStore store() {
		return ObStore.getInstance();
	}

	/**
	 * The DN of the caller, or null: with a Cookie property holding "ObSSOCookie=token", the user
	 * of that logged-in session; without one, the user whose uid and password the
	 * Authentication carries.
	 */
	protected String caller(ObAuthentication auth) {
		String cookie = (String) properties.get("Cookie");
		logger.debug("Call to " + address + (maintainSession ? " in a session" : ""));
		if (cookie != null) {
			String token = null;
			int i = cookie.indexOf("ObSSOCookie=");
			if (i >= 0) {
				token = cookie.substring(i + "ObSSOCookie=".length());
				if (token.indexOf(';') >= 0) {
					token = token.substring(0, token.indexOf(';'));
				}
			}
			return store().getSessionStatus(token) == ObStore.LOGGEDIN ? store().getSessionUser(token) : null;
		}
		if (auth == null || store().checkPassword(auth.getLogin(), auth.getPassword()) != 0) {
			return null;
		}
		return store().findDn(auth.getLogin());
	}

	/** A display of type "dn" linking to the DN. */
	public static ObDisplay dnDisplay(String dn) {
		return new ObDisplay("dn", new ObDn(new ObLink[] { new ObLink(new String[] { dn }) }), null, null);
	}

	/** A display of type "email" or "textS" holding the values. */
	public static ObDisplay valueDisplay(String type, String[] values) {
		ObValues v = new ObValues(values);
		return new ObDisplay(type, null, "email".equals(type) ? v : null, "email".equals(type) ? null : v);
	}
}
