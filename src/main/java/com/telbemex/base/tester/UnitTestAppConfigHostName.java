/*
 * Prints the host name and the server name from HMApplicationProperties next to the server-name
 * system property read directly, so the two server-name sources can be compared.
 */
package com.telbemex.base.tester;

import com.telbemex.base.app.config.HMApplicationProperties;

public class UnitTestAppConfigHostName {

	/**
	 * This class just gets the host name info
	 */
	public static void main(String[] args) {

        System.out.println("HMApplicationProperties.getHostName(): " + HMApplicationProperties.getHostName());
        System.out.println("HMApplicationProperties.getServerName(): " + HMApplicationProperties.getServerName());
        // getProperty returns null when the property is unset, and that prints as "null".
        System.out.println("Sys prop telbemex.server.name: " + System.getProperty("telbemex.server.name"));
	}

}
