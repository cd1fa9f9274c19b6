// Stand-in for the Oblix Access Server SDK class com.oblix.access.ObAuthenticationScheme: the one
// scheme of the stand-in, a user id and password form checked against com.oblix.standin.ObStore.
package com.oblix.access;

import java.util.Hashtable;

public class ObAuthenticationScheme {

	private Hashtable challengeParameters = new Hashtable();

	public ObAuthenticationScheme(ObResourceRequest request) throws ObAccessException {
		ObConfig.checkInitialized();
		challengeParameters.put("userid", "");
		challengeParameters.put("password", "");
	}

	public String getName() {
		return "Basic Over LDAP";
	}

	public int getLevel() {
		return 1;
	}

	public String getRedirectUrl() {
		return "";
	}

	public int getNumberOfChallengeParameters() {
		return challengeParameters.size();
	}

	public Hashtable getAllChallengeParameters() {
		return challengeParameters;
	}
}
