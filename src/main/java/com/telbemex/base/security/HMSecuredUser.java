package com.telbemex.base.security;

/**
 * Behaviors of a secured user entity.
 */
public interface HMSecuredUser {

    /*
    * Role methods.
    */

  /**
   * This method appends roles to the ones which may have been assigned to the user.
   *
   * @param pNewDN LDAP DN for new roles as String array.
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public void addRoleDn(String[] pNewDN)
    throws HMUserException;

  /**
   * This method appends a role to the ones which may have been assigned to the user.
   *
   * @param pNewDN LDAP DN for new role as String.
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public void addRoleDn(String pNewDN)
    throws HMUserException;

  /**
   * This method deletes roles from the ones which may have been assigned to the user.
   *
   * @param pNewDN LDAP DN of roles as String array.
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public void deleteRoleDn(String[] pNewDN)
    throws HMUserException;

  /**
   * This method deletes a role from the ones which may have been assigned to the user.
   *
   * @param pNewDN LDAP DN of role as String.
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public void deleteRoleDn(String pNewDN)
    throws HMUserException;

  /**
   * This method retrieves the list of roles which have been assigned to the user.
   *
   * @return String[] with DN of roles if any assigned to user

   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public String[] getRoles()
    throws HMUserException;

  /**
   * This method retrieves the list of roles which have been assigned to the user.
   *
   * @param pPrimary is true to require primary role in the returned list
   * @param pFunctional is true to require functional role  in the returned list
   * @param pTeam is true to require the membership of team roles  in the returned list
   * @return String[] with DN of roles if any assigned to user

   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
   public String[] getRoles( boolean pPrimary,
                             boolean pFunctional,
                             boolean pTeam )
     throws HMUserException;

  /**
   * @return the list of CN of roles assigned to user.
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public String[] getRoleCns()
    throws HMUserException;

  /**
   * @return the list of CN of roles assigned to user.
   * @param pPrimary if true, is included
   * @param pFunctional if true, is included
   * @param pTeam if true, are included
   *
   * @exception HMUserException Error information for explanation and
   *                              exception display.
   */
  public String[] getRoleCns( boolean pPrimary, boolean pFunctional, boolean pTeam )
        throws HMUserException;

  /**
   * Set all User Attributes in one time. See UserAttributes class for details.
   *
   * @param pUserAttributes provides attributes values as a JavaBean.
   * @throws HMUserException
   */
  public void setUserAttributes( HMUserAttributes pUserAttributes)
      throws HMUserException;

  /**
   * Returns the user attributes Bean.
   *
   * @return the user attributes Bean
   */
  public HMUserAttributes getUserAttributes();

  /**
   * Generic method for changing a user attribute.
   *
   * @param theLevel1Name is an attribute name
   * @param theLevel2Name can be null if first level is unique, or the second level name
   * @param newValue is the value to write
   */
  public void update(String theLevel1Name, String theLevel2Name, String newValue) throws HMUserException;

  /**
   * Checks a plain text password for the user.
   *
   * @param pPlainTextPassword is the password as submitted by an external interface
   * @return true if password is authentic
   * @throws HMUserException when any technical issue occurs
   */
  public boolean isPasswordAuthentic(String pPlainTextPassword)
      throws HMUserException;

}
