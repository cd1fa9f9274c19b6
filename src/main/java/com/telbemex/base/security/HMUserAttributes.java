/*
 * Keeps a user's attributes in one Hashtable, each attribute name mapped to a String array. The
 * named getters and setters read and write the same entries as getAttribute and setAttribute under
 * the key constants, so a value set one way is seen the other way.
 */
package com.telbemex.base.security;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Holds user attributes, each attribute name mapped to its array of values.
 */


public class HMUserAttributes implements Serializable
{

	private Hashtable userAttr = null;
	
	// possible attirbute types
	public static final String CN = "cn";
	public static final String MAIL = "mail";
	public static final String UID = "uid";
	public static final String SN = "sn";
	public static final String GIVEN_NAME = "givenname";

	
	public HMUserAttributes()
	{
		this.userAttr = new Hashtable();
	}
	
	/**
	 * Keeps the given table itself, not a copy, so changes through either reference show in both.
	 */
	public HMUserAttributes(Hashtable attrs)
	{
		this.userAttr = attrs;
	}
	
	public Hashtable getUserAttributes()
	{
		return this.userAttr;
	}
	
	/**
	 * Returns null when the name has no entry, and the cast throws if a non-array value was
	 * stored.
	 */
	public String[] getAttribute(String attribute)
	{
		return (String[]) this.userAttr.get(attribute);
	}
	
	/**
	 * A null name or value array makes Hashtable throw NullPointerException.
	 */
	public void setAttribute(String attribute, String[] attributeValues)
	{
		this.userAttr.put(attribute, attributeValues);
	}
	
	public String[] getMail()
	{
		return (String[]) this.userAttr.get(MAIL);
	}
	
	public void setMail(String[] attrValues)
	{
		this.userAttr.put(MAIL, attrValues);
	}
	
	public String[] getUid()
	{
		return (String[]) this.userAttr.get(UID);
	}
	
	public void setUid(String[] attrValues)
	{
		this.userAttr.put(UID, attrValues);
	}
	
	public String[] getCommonName()
	{
		return (String[]) this.userAttr.get(CN);
	}
	
	public void setCommonName(String[] attrValues)
	{
		this.userAttr.put(CN, attrValues);
	}
	
	public String[] getSirName()
	{
		return (String[]) this.userAttr.get(SN);
	}
	
	public void setSirName(String[] attrValues)
	{
		this.userAttr.put(SN, attrValues);
	}
	
	public String[] getGivenName()
	{
		return (String[]) this.userAttr.get(GIVEN_NAME);
	}
	
	public void setGivenName(String[] attrValues)
	{
		this.userAttr.put(GIVEN_NAME, attrValues);
	}	

}
