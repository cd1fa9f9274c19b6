/*
 * Checks a JAAS login against passwords held in the module's options. initialize keeps the
 * callback handler and the options, and login then asks the handler for a name and a password in a
 * single call. The login passes only when the option keyed "user." plus that name equals the
 * password text. commit, abort and logout just return true, so nothing is added to the subject.
 */
package com.telbemex.base.securitytest;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * JAAS login module for the WSLogin entry of the test configuration: asks the callback handler
 * for name and password and checks them against the option "user.NAME".
 */
public class PasswordLoginModule implements LoginModule {

    private CallbackHandler handler;
    /**
     * Options from the login configuration; for a user n, the entry "user.n" holds the expected
     * password.
     */
    private Map options;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        this.handler = callbackHandler;
        this.options = options;
    }

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("user");
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            // Both callbacks go in one handle call. Any exception from the handler, an unsupported
            // callback included, becomes a LoginException that carries its text.
            handler.handle(new Callback[] { name, password });
        } catch (Exception e) {
            throw new LoginException(e.toString());
        }
        Object expected = options.get("user." + name.getName());
        // A missing user entry, a null password and a wrong password all fail the same way. For
        // name appadmin the key looked up is user.appadmin.
        if (expected == null || password.getPassword() == null
                || !expected.equals(new String(password.getPassword()))) {
            throw new FailedLoginException("Login failed for " + name.getName());
        }
        return true;
    }

    public boolean commit() {
        return true;
    }

    public boolean abort() {
        return true;
    }

    public boolean logout() {
        return true;
    }
}
