package com.telbemex.base.security.coreid.services;

import com.ibm.misc.BASE64Decoder;

import java.io.IOException;
import java.util.MissingResourceException;

/**
 * Base for the service managers. Each setting read from the OblixProperties bundle is cached in a
 * static field, so after the first read all instances and subclasses share one value.
 */
public abstract class OblixManagerII
{
	/**
	 * Keys looked up in the bundle loaded by OblixProperties.
	 */
	private static final String idXMLversion = "telbemex.coreid.version";
	private static final String idXMLLoginProp = "telbemex.coreid.identityXML.login";
	private static final String idXMLPasswordProp = "telbemex.coreid.identityXML.password";
	private static final String idXMLDomainProp = "telbemex.coreid.identityXML.domainDN";
	private static final String idXMLUMPortAddressProp = "telbemex.coreid.identityXML.UMPortAddress";
	private static final String idXMLGroupPortAddressProp = "telbemex.coreid.identityXML.GroupPortAddress";
	private static final String idXMLObssoEnabled = "telbemex.coreid.obssoSecurityEnabled";
	
	private static final String idXMLRegistrationWorkflowNameProp = "telbemex.coreid.identityXML.UserRegistrationWorkflowName";
	private static final String idXMLRegistrationDomainNameProp = "telbemex.coreid.identityXML.UserRegistrationDomainName";
	
	/**
	 * Fixed value returned by getIdXMLVersion. It differs from idXMLversion, which is only the
	 * name of a property key.
	 */
	protected static final String idXMLVersion = "NPWSDL1.0";

	protected static final String DUMMY = "dummy";
	
	/**
	 * Lazily filled caches; null means not read yet.
	 */
	private static String idXMLLogin = null;
	private static String idXMLPassword = null;
	private static String idXMLDomain = null;
	private static String idXMLUMPortAddress = null;
	private static String idXMLGroupPortAddress = null;
	private static Boolean obssoEnabled = null;
	private static String idXMLRegistrationWorkflowName = null;
	private static String idXMLRegistrationDomainName = null;

	/**
	 * Loads the bundle first. Every getter below reads OblixProperties.rbOblixProperties directly,
	 * and that field stays null until create() succeeds.
	 */
	public OblixManagerII() throws OblixManagerException
	{
		OblixProperties.create();
	}

	/**
	 * Returns null and prints the trace on a missing key. The getters below let
	 * MissingResourceException propagate instead.
	 */
	private String getProperty(String ob)
	{
		String result = null;
		try
		{		
			result = OblixProperties.rbOblixProperties.getString(ob);
		}
		catch(MissingResourceException mre)
		{
			mre.printStackTrace();
		}
		return(result);
	}


	/**
	 * @return the idXMLRegistrationWorkFlowName
	 */
	public String getIdXMLRegistrationWorkflowName() {
		// A missing key throws MissingResourceException out of this getter. A successful read
		// happens only once and is shared by all instances.
		if (idXMLRegistrationWorkflowName == null) {
			idXMLRegistrationWorkflowName = OblixProperties.rbOblixProperties.getString(idXMLRegistrationWorkflowNameProp);
		}
		return idXMLRegistrationWorkflowName;
	}

	/**
	 * @return the idXMLRegistrationDomainName
	 */
	public String getIdXMLRegistrationDomainName() {
		if (idXMLRegistrationDomainName == null) {
			idXMLRegistrationDomainName = OblixProperties.rbOblixProperties.getString(idXMLRegistrationDomainNameProp);
		}
		return idXMLRegistrationDomainName;
	}

	/**
	 * @return the idXMLDomain
	 */
	public String getIdXMLDomain() {
		if (idXMLDomain == null) {
			idXMLDomain = OblixProperties.rbOblixProperties.getString(idXMLDomainProp);
		}
		return idXMLDomain;
	}
	
	/**
	 * @return the idXMLLogin
	 */
	public String getIdXMLLogin() {
		if (idXMLLogin == null) {
			idXMLLogin = OblixProperties.rbOblixProperties.getString(idXMLLoginProp);
		}
		return idXMLLogin;
	}
	
	/**
	 * @return the idXMLPassword
	 */
	public String getIdXMLPassword() {
		// The property holds the password in Base64 and is decoded with the platform default
		// charset. If decoding fails the field stays null, so the next call decodes again.
		if (idXMLPassword == null) {
			try
			{
				String encodedIdXMLPassword = OblixProperties.rbOblixProperties.getString(idXMLPasswordProp);
				BASE64Decoder decoder = new BASE64Decoder();
				byte [] dIdXMLPassword = decoder.decodeBuffer(encodedIdXMLPassword);
				idXMLPassword = new String(dIdXMLPassword);
			}
			catch (IOException ioex)
			{
				ioex.printStackTrace();
				System.out.println("Unable to de-encode Oblix Passowrd.");
				idXMLPassword = null;
			}
		}
		return idXMLPassword;
	}
	
	/**
	 * @return the idXMLUMPortAddress
	 */
	public String getIdXMLUMPortAddress() {
		if (idXMLUMPortAddress == null) {
			idXMLUMPortAddress = OblixProperties.rbOblixProperties.getString(idXMLUMPortAddressProp);
		}
		return idXMLUMPortAddress;
	}
	
	/**
	 * @return the idXMLVersion
	 */
	public static String getIdXMLVersion() {
		return OblixManagerII.idXMLVersion;
	}
	
	/**
	 * @return the idXMLGroupPortAddress
	 */
	public String getIdXMLGroupPortAddress() {
		if (idXMLGroupPortAddress == null) {
			idXMLGroupPortAddress = OblixProperties.rbOblixProperties.getString(idXMLGroupPortAddressProp);
		}
		return idXMLGroupPortAddress;
	}

	/**
	 * Has the Oblix ObssoCookie generation been enabled by the properties file
	 * 
	 * @return a boolean flag on the OBSSOCookie generation
	 */	
	public boolean isObssoCookieSecurityEnabled() {
		// A Boolean object is used so that null can mean not yet read. If create() throws here,
		// false is cached for the life of the class.
		if (obssoEnabled == null) {
			try {
				obssoEnabled = new Boolean(OblixProperties.create().isObssoCookieEnabled());
			} catch (OblixManagerException e) {
				obssoEnabled = new Boolean(false);
			}
		}
		return obssoEnabled.booleanValue();
	}

	/**
	 * Generic method to get a new OBSSOCookie from Oblix
	 * 
	 * @return a String containing an OBSSOCookie from the Oblix server
	 */
	public String getObssoCookie() {
		// Authenticates with the configured login and password only when ObssoTokenManager has no
		// stored token that is still valid. The new token is stored before it is used, so later
		// calls can reuse it.
		String token = ObssoTokenManager.getInstance().getStoredTokenIfStillValid();
		if (token == null) {
			token = ObssoCookie.authenticate(getIdXMLLogin(), getIdXMLPassword());
			ObssoTokenManager.getInstance().setStoredToken(token);
		}
		return ObssoCookie.getObSSOCookie(token);
	}
	
	/** 
	 * Given a string (in) and an attribute name (attr), this method will return
	 * the attribute value. So, if you call getAttribute("cn", "cn=Some Name,ou=people")
	 * it would return "Some Name"
	 * @param attr The attribute to return the value for
	 * @param in The string to parse for the value
	 * @return The String value of the attribute
	 */
	protected static String getAttribute ( String attr, String in )
	{
		// Matches only when attr is the first component of in, and matching is case-sensitive.
		// "ou=people,cn=X" or "CN=X" give null for "cn". The value runs to the next comma or the
		// end, e.g. getAttribute("uid", "uid=usr0002,ou=people") returns "usr0002".
		String value = attr + "=";
		int i = -1;
		if ( in.startsWith ( value ) ) {
			i = 0;
		}
		if (i == -1) {
		    return null;
		}
		i += value.length();
		int ei = in.indexOf(",", i);
		if (ei > -1) {
		    return in.substring(i, ei);
		} else {
		    return in.substring(i);
		}
	}
	
	protected static String getCN ( String in )
	{
		return getAttribute("cn", in );
	}
	
	protected static String getUID ( String in )
	{
		return getAttribute("uid", in );
	}
	
	
}
