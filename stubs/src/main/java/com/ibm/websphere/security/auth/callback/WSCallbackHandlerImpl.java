// Stand-in for WebSphere's com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl: a JAAS
// CallbackHandler that answers name and password callbacks with the given user and password.
package com.ibm.websphere.security.auth.callback;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class WSCallbackHandlerImpl implements CallbackHandler {

	private String user;
	private String realm;
	private String password;

	/**
	 * @param user the user name
	 * @param realm the security realm (kept for the login modules that ask for it)
	 * @param password the password
	 */
	public WSCallbackHandlerImpl(String user, String realm, String password) {
		this.user = user;
		this.realm = realm;
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(user);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password == null ? null : password.toCharArray());
			} else {
				throw new UnsupportedCallbackException(callbacks[i], "realm " + realm);
			}
		}
	}
}
