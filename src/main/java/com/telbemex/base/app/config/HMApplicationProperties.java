/*
 * Resolves a server name once at class load from the telbemex.server.name property, else the first
 * line printed by the hostname command, else "DEFAULT"; both getters return it.
 */
package com.telbemex.base.app.config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class HMApplicationProperties {

	private static final String SERVER_NAME_PROPERTY = "telbemex.server.name";
	static String serverName;
	
	
    static {
    	
   		serverName = System.getProperty(SERVER_NAME_PROPERTY);
   		
   		// Fall back to the OS host name and publish it as the system property.
   		if (serverName == null) {
   			serverName = getHostNameFromOS();
   			if (serverName == null) {
   				serverName = "DEFAULT";
   			}
	        System.setProperty(SERVER_NAME_PROPERTY, serverName);
    	}
   		
    }

	private static String getHostNameFromOS() {
        // Stays null if the command fails or prints nothing, so the static block falls back to
        // "DEFAULT".
        String tmp = null;
         
        try {
            
            Runtime rt = Runtime.getRuntime();
            Process pr = rt.exec("hostname");
            
            BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            tmp = in.readLine();
            in.close();
            pr.destroy();

         } catch (Throwable e) {
            e.printStackTrace();
         }

		return tmp;
	}

	public static String getServerName() {
		return serverName;
	}
	
	public static String getHostName() {
		// Same value as getServerName, so a set property overrides the real host name.
		return serverName;
	}
	
}
