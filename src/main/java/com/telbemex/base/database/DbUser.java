package com.telbemex.base.database;

import java.io.Serializable;

/**
 * DbUser serves as an abstract class for alternative access techniques.
 */
public abstract class DbUser implements Serializable{
	
	/**
	 * Both fields start null, and the getters return null until a subclass or caller sets them.
	 */
	private String userId = null;
	private String password = null;

	public String getPassword() {
		return password;
	}

	public String getUserId() {
		return userId;
	}

	public void setPassword(String string) {
		password = string;
	}

	public void setUserId(String string) {
		userId = string;
	}

}
