/*
 * Checked error that the application configuration classes raise for missing settings.
 */
package com.telbemex.base.app.config;

public class HMApplicationConfigException extends Exception {
	public HMApplicationConfigException(String msg) {
		super(msg);

	}
}
