// Stand-in for the Oblix Access Server SDK class com.oblix.access.ObUserSession: a login with
// user id and password opens a session in com.oblix.standin.ObStore whose token names its user;
// a token reopens it. Status 1 LOGGEDIN, 2 LOGGEDOUT, 101 no user, 103 wrong password, 107 not
// logged in.
package com.oblix.access;

import com.oblix.standin.ObStore;

import java.util.Hashtable;

public class ObUserSession {

	private String token;
	private int status;

	/**
	 * Logs in with the "userid" (a uid or DN) and "password" credentials.
	 *
	 * @param location unused
	 */
	public ObUserSession(ObResourceRequest request, Hashtable credentials, String location) throws ObAccessException {
		ObConfig.checkInitialized();
		ObStore store = ObStore.getInstance();
		String userid = (String) credentials.get("userid");
		status = store.checkPassword(userid, (String) credentials.get("password"));
		if (status == 0) {
			token = store.openSession(store.findDn(userid));
			status = ObStore.LOGGEDIN;
		}
	}

	/**
	 * The session of a token.
	 *
	 * @throws ObAccessException when the token is empty
	 */
	public ObUserSession(String token) throws ObAccessException {
		ObConfig.checkInitialized();
		if (token == null || token.trim().length() == 0) {
			throw new ObAccessException("Empty session token");
		}
		this.token = token;
		status = ObStore.getInstance().getSessionStatus(token);
	}

	public int getStatus() {
		return status;
	}

	public String getSessionToken() {
		return token;
	}

	/**
	 * @return the DN of the session's user
	 * @throws ObAccessException when the token names no session
	 */
	public String getUserIdentity() throws ObAccessException {
		String dn = ObStore.getInstance().getSessionUser(token);
		if (dn == null) {
			throw new ObAccessException("No session for the token");
		}
		return dn;
	}

	/** A logged-in session is authorized for every resource. */
	public boolean isAuthorized(ObResourceRequest request) throws ObAccessException {
		ObConfig.checkInitialized();
		return ObStore.getInstance().getSessionStatus(token) == ObStore.LOGGEDIN;
	}

	public void logoff() {
		ObStore.getInstance().closeSession(token);
		status = ObStore.getInstance().getSessionStatus(token);
	}
}
