/*
 * Loads the Oblix configuration resource bundle once and offers typed lookups of its keys.
 * create() builds one shared instance on its first call. The constructor fills the static
 * rbOblixProperties field, which both the getters and OblixManagerII read, so create() must run
 * before any getter or direct use of the bundle. Each getter catches missing keys and runtime
 * errors and falls back to a default: null for the install directory and endpoint URL, "V.I" for
 * the version, true for local creation and false for OBSSO enablement.
 */
package com.telbemex.base.security.coreid.services;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class OblixProperties {

	private static final String COREID_VERSION = "telbemex.coreid.version";

	private static final String ACCESSSDK_INSTALL = "telbemex.coreid.accessSDK.installDir";

	private static final String LOCAL = "telbemex.coreid.obssoLocalCreation";

	private static final String ENDPOINT = "telbemex.coreid.obssoCreatorURL";
	
	private static final String OBSSO_ENABLED = "telbemex.coreid.obssoSecurityEnabled";

	private static String versionValue = null;

	private static Logger logger = Logger.getLogger(OblixProperties.class.getName());

	private static OblixProperties aOblixProperties = null;

	/**
	 * Read only at construction, so changing this name after the first successful create() has no
	 * effect.
	 */
	public static String OBLIX_CONFIGURATION_PROPERTY_FILENAME = "OblixConfiguration";	// OBLIX_CONFIGURATION_PROPERTY_FILENAME is a static variable so that other classes can override this property filename if necessary.

	/**
	 * Public and static so other classes read it directly; it stays null until a create() call
	 * succeeds.
	 */
	public static ResourceBundle rbOblixProperties = null;

	/**
	 * This constructor is private because it should only be called by the create() method.
	 * @throws OblixManagerException
	 */
	private OblixProperties() throws OblixManagerException
	{
		try
		{	
			logger.debug(" Oblix Configuration Property Filename is [" + OBLIX_CONFIGURATION_PROPERTY_FILENAME + "].");
			rbOblixProperties = ResourceBundle.getBundle(OBLIX_CONFIGURATION_PROPERTY_FILENAME);
			// Guarded so the key enumeration runs only when debug logging is enabled.
			if (logger.isDebugEnabled()) {
				Enumeration enumeration = rbOblixProperties.getKeys();
				while (enumeration.hasMoreElements()) {
					String elementName = (String) enumeration.nextElement();
					String elementValue = rbOblixProperties.getString(elementName);
					logger.debug("Property [" + elementName + "] has value [" + elementValue + "]");
				}
			}
		}
		catch(MissingResourceException mre)
		{
			logger.fatal(mre.getMessage());

			StringBuffer sb = new StringBuffer();
			sb.append("Unable to find property file in classpath. Property file name is [");
			sb.append(OBLIX_CONFIGURATION_PROPERTY_FILENAME);
			sb.append(".properties].");

			logger.fatal(sb.toString().trim());
			throw new OblixManagerException(sb.toString().trim());
		}
		catch(Exception e)
		{
			logger.fatal(e.getMessage());
			throw new OblixManagerException(e);
		}
	}
	
	public static OblixProperties create() throws OblixManagerException
	{
		// A failed construction leaves aOblixProperties null, so the next call tries to load the
		// bundle again.
		if (aOblixProperties == null) aOblixProperties = new OblixProperties();

		return(aOblixProperties);
	}

	/** Get the Oblix Coreid Version
	 */
	public String getVersion()
	{
		// cached version
		if (versionValue != null) return versionValue;
		// The version is cached statically, including the "V.I" fallback, so after the first call
		// the bundle is never read again for it.
		try
		{		
			versionValue = rbOblixProperties.getString(COREID_VERSION);			
		}
		catch(MissingResourceException mre)
		{
			versionValue = "V.I";
		}
		catch(RuntimeException ree)
		{
			versionValue = "V.I";
		}

		if (versionValue == null) {
			versionValue = "V.I";
		}

		logger.debug("the version is " + versionValue); 
		return(versionValue);

	}

	public String getAccessSDKInstallDir()
	{
		String result = null;
		try
		{		
			result = rbOblixProperties.getString(ACCESSSDK_INSTALL);			
		}
		catch(MissingResourceException mre)
		{
			result = null;
		}
		catch(RuntimeException ree)
		{
			result = null;
		}
		return(result);
	}

	
	public boolean getLocally()
	{
		try {		
			String value = rbOblixProperties.getString(LOCAL);
			// The comparison is case-insensitive: "TRUE" or "Yes" gives true, while any other
			// value, such as "1" or "on", gives false.
			if ((value.toLowerCase().equals("true")) || (value.toLowerCase().equals("yes"))) {
				return true;
			} 
			return false;			
		}
		catch(MissingResourceException mre) {
			// If LOCAL is not defined, assume it is true.
			return true;
		}
		catch(RuntimeException ree) {
			// Other runtime errors also default to true, including a NullPointerException when
			// rbOblixProperties has not been loaded yet.
			return true;
		}
	}

	public String getEndPointURL()
	{
		String result = null;
		try
		{		
			result = rbOblixProperties.getString(ENDPOINT);			
		}
		catch(MissingResourceException mre)
		{
			result = null;
		}
		catch(RuntimeException ree)
		{
			result = null;
		}
		return(result);
	}

	public boolean isObssoCookieEnabled()
	{
		try {		
			String value = rbOblixProperties.getString(OBSSO_ENABLED);
			// Same true/yes rule as getLocally, but here a missing key or any error means
			// disabled.
			if ((value.toLowerCase().equals("true")) || (value.toLowerCase().equals("yes"))) {
				return true;
			} 
			return false;			
		}
		catch(MissingResourceException mre) {
			// If OBSSO_ENABLED is not defined, assume it is false.
			return false;
		}
		catch(RuntimeException ree) {
			return false;
		}
	}
}
