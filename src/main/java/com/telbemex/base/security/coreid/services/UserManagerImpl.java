package com.telbemex.base.security.coreid.services;

import com.telbemex.base.security.HMUserAttributes;

/**
 *  interface for UserManager methods used with both local and remote UserManager implementations  
 *  
 */
public interface UserManagerImpl {
	
	/**
	 * Method used to search for a duplicate user account
	 * @param userAttrs HMUserAttributes for the user being searched for
	 * @return dn String Array
	 * @throws OblixManagerException
	 */
	public String[] searchForDuplicateEntry(HMUserAttributes userAttrs) throws OblixManagerException;
	
	/**
	 * Method to search the Obssecurity server for a user by attributes
	 * @param userAttrs HMUserAttributes the attributes to search for
	 * @return dn String Array
	 */
	public String[] searchByAttributes(HMUserAttributes userAttrs) throws OblixManagerException;

	/**
	 * Method to search the Obssecurity server for a user by attributes
	 * @param userAttrs HMUserAttributes the attributes to search for
	 * @param baseDn String the base DN to perform the search from
	 * @return dn String Array
	 */
	public String[] searchByAttributes(HMUserAttributes userAttrs, String baseDn) throws OblixManagerException;	
	
	/**
	 * Generic search method for finding users
	 * @param attributeName String name of the attribute to use for searching
	 * @param attributeValue String value of the attribute to search for
	 * @return dn String Array
	 */	
	public String[] searchByAttribute(String attributeName, String attributeValue) throws OblixManagerException;
	
	/**
	 * Generic search method for finding users
	 * @param attributeName String name of the attribute to use for searching
	 * @param attributeValue String value of the attribute to search for
	 * @param baseDn String the base Dn to perform the search from
	 * @return dn String Array
	 */	
	public String[] searchByAttribute(String attributeName, String attributeValue, String baseDn) throws OblixManagerException;

	/**
	 * Method to search the Obssecurity server for a user by dn
	 * @param dn String dn for the user
	 * @return HMUserAttributes
	 */
	public HMUserAttributes viewByDN(String dn) throws OblixManagerException;	
    
	   /**
	 * Method to modify an existing user account in the ObSecurity dB using the dn
	 * @param dn String dn of the user to be modified
	 * @param userAttrs HMUserAttributes the attributes to be modified for the account
     * @throws OblixManagerException
     */
    public void modifyByDN(String dn, HMUserAttributes userAttrs) throws OblixManagerException;
	
    /**
     * Method used to register a new user in the ObSecurity dB
     * @param newUserAttrs HMUserAttributes the attributes for the new user
     * @throws OblixManagerException
     */
    public void registerNewUser(HMUserAttributes newUserAttrs) throws OblixManagerException;

}
