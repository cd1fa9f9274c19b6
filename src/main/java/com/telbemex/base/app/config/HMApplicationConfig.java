/*
 * Holds one application's id, name, config file name and server name, plus its named
 * `HMEnvironment` entries. The factory in this package fills these fields, and it sets the server
 * name through the protected setter. Environments are looked up by name, and `getHMEnvironment()`
 * picks the name from the "HMEnvironment" JVM system property. Both lookup methods throw
 * `HMApplicationConfigException` instead of returning null when nothing matches.
 */
package com.telbemex.base.app.config;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Environmental variables/properties associated with a particluar Application.
 */
 
 
 
public class HMApplicationConfig  {
	private static Logger logger = Logger.getLogger(HMApplicationConfig.class.getName());
	
	private String id;
    private String name;
	private String configFileName;
	private String serverName;
    
	/**
	 * Environment name to `HMEnvironment`; a second put under the same name replaces the first.
	 */
	private Hashtable environments = new Hashtable();


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerName() {
		return serverName;
	}

	protected void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Resolves the environment chosen for this JVM, so the system property must be set before the
	 * call. If it is unset, the reason is logged and an exception is thrown.
	 */
	public HMEnvironment getHMEnvironment() throws HMApplicationConfigException {
		HMEnvironment environ = null;
		String hme = System.getProperty("HMEnvironment");
		if (hme == null) {
			logger.debug("HMEnvironment system property not set on Application Server.");
			logger.debug("  -- This system property should contain a valid environment. ");
			logger.debug("  -- Valid values are tenv1, tenv2, tenv3, tenv4, tenv5, tenv6, tenv7, tenv8, tenvt, penv ");
			logger.debug("  -- System property can be set in WSAD on the environment tab of the Test Server Instance, ");
			logger.debug("  -- or on the JVM tab of on the WebSphere Admin Console for the Application Server.  ");
			throw new HMApplicationConfigException("HMEnvironment system property not set on Application Server.");
	   }
	   else {
			environ = getHMEnvironment(hme);
	   }
		
		return environ;
	}

	/**
	 * An unknown or null name gives null from the table, which becomes an exception, so callers
	 * never receive null.
	 */
	public HMEnvironment getHMEnvironment(String name)
			throws HMApplicationConfigException {
		HMEnvironment aEnv = null;
		aEnv = (HMEnvironment) environments.get(name);
		if (aEnv == null) {
			logger.debug("No environment configuration data found for environment value [" + name + "]." + " Ensure HMEnvironment System Property is set and it is correct.");
			throw new HMApplicationConfigException("No environment configuration data found for environment value [" + name + "]."
					+ " Ensure HMEnvironment System Property is set and it is correct.");
		}
		return aEnv;
	}

	/**
	 * Keys the entry by the environment's own name, unlike `setHMEnvironment`, which uses the name
	 * passed in.
	 */
	public void addHMEnvironment(	HMEnvironment aEnvironment) {
		environments.put(aEnvironment.getName(), aEnvironment);
	}


    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append(newline).append(" ** Telbemex Application - " + getName() + " **").append(newline);
        buf.append("       ID:  " + getId()).append(newline);

        // Environments print in the Hashtable's key order, which does not follow insertion order.
        Enumeration e = environments.keys();
		String name;
		while (e.hasMoreElements()) {
			name = (String)e.nextElement();
			HMEnvironment environ = (HMEnvironment)environments.get(name);
			buf.append(environ.toString());
		}
        return buf.toString();
    }

	public String getConfigFileName() {
		return configFileName;
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public void setHMEnvironment(String envName, HMEnvironment env) {
		environments.put(envName, env);		
	}
}
