package com.telbemex.base.security;

import com.telbemex.base.security.coreid.services.GroupManagerII;
import com.telbemex.base.security.coreid.services.GroupManagerImpl;
import com.telbemex.base.security.coreid.services.OblixManagerException;
import com.telbemex.base.security.coreid.services.OblixProperties;
import com.telbemex.base.security.coreid.services.ObssoCookie;
import com.telbemex.base.security.coreid.services.UserAttributesTO;
import com.telbemex.base.security.coreid.services.UserManagerII;
import com.telbemex.base.security.coreid.services.UserManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Oblix User implementation of the HMSecuredUser interface.
 */
public class HMOblixUser implements HMSecuredUser
{
    /** 
     * Logger instance for this class. 
     */
    private static Logger logger = 
        Logger.getLogger(HMOblixUser.class.getName());

    /** 
     * Attribute Values for the logged in user. 
     */
    private Hashtable htUserAttributes;
    
 /**
  * An instances of this class should be created by using the 
  * @see com.telbemex.security.HMSecurityManager method.
  * 
  */
  protected HMOblixUser() {
      super();
    doInit();
  }

 /**
  * An instances of this class should be created by using the 
  * @see com.telbemex.security.HMSecurityManager method.
  */
  protected HMOblixUser(String uid) 
  throws HMUserException {
    super();
    constructHMOblixUserByUid(uid);
  }
  
 /**
  * Loads this user's attributes from the directory entry with the given DN.
  */
  private void constructHMOblixUserByDn(String dn) 
  throws HMUserException {
        if (logger.isDebugEnabled()) {
            logger.debug(" ");
            logger.debug("Starting to construct HMOblixUser for DN of [" 
                + dn + "].");
        }
    doInit();
    // find and retrieve the User's LDAP attributes.
    try {
      UserManagerImpl user = null;
      user = new UserManagerII();
      HMUserAttributes userAttrs 
            = user.viewByDN(dn);      
      Hashtable oblixUserAttrs 
            = userAttrs.getUserAttributes(); 
      if (oblixUserAttrs == null) {
          StringBuffer errMessage = new StringBuffer(1000);
          errMessage.append("User not found. DN [");
          errMessage.append(dn);
          errMessage.append("].");
          logger.debug(errMessage.toString());
          throw new HMUserException(4, 
                errMessage.toString());
      } else { 
        if (logger.isDebugEnabled()) {
            logger.debug("User found for DN of [" + dn + "]. ");
        }

        // Reset the user's dn.
        if (logger.isDebugEnabled()) {
            logger.debug("Setting UserID to DN of [" + dn + "].");
        }
        setUserDn(dn);
        // Set the DS user's attributes back in the instance.
        setAttributes(oblixUserAttrs);

      }
    } 
    catch (OblixManagerException e) {
            logger.fatal("OblixManagerException: "
                + " Message: " + e.getMessage(), e);
              throw new HMUserException(0, 
                    e.toString());
    }
    
  }
  
 /**
  * Loads this user's attributes from the directory entry with the given UID.
  */
  private void constructHMOblixUserByUid(String uid) 
  throws HMUserException {
        if (logger.isDebugEnabled()) {
            logger.debug(" ");
            logger.debug("Starting to construct HMOblixUser for uid of [" 
                + uid + "].");
        }
    // Determine if a User with this attribute value exists.
    String[] saUserDN
            = findByUID(uid);
            
    // Initialize user information attributes.
    if (saUserDN != null
            && saUserDN.length > 0) {
        if (logger.isDebugEnabled()) {
           StringBuffer message = new StringBuffer(1000);
           message.append("User found. UID [");
           message.append(uid);
           message.append("].");
           logger.debug(message.toString());
        }
        String sUserDN = saUserDN[0];
        constructHMOblixUserByDn(sUserDN);
    } else {
        StringBuffer errMessage = new StringBuffer(1000);
        errMessage.append("User not found. UID [");
        errMessage.append(uid);
        errMessage.append("].");
        logger.debug(errMessage.toString());
        throw new HMUserException(4, 
                errMessage.toString());
    }

  }
  
 /**
  * An instances of this user constuctor is used to create an HMOblixUser.
  */
  protected HMOblixUser(UserAttributesTO attributes) 
  throws HMUserException {
    super();
    this.htUserAttributes = attributes.getUserAttributes();
  }
  
 /**
  * An instances of this user constuctor is used to create an HMOblixUser.
  */
  protected HMOblixUser(String identifier, String value) 
  throws HMUserException {
       
       if (logger.isDebugEnabled()) {
           logger.debug(" ");
           logger.debug("Starting to construct HMDSUser for identifier of [" 
                + identifier + "] and value of [" + value + "].");
        }
    
    // A DN can be used as an Identifier.
    if (identifier.equals("dn")) {
        constructHMOblixUserByDn(value);
    } else {
        
        // Valid parameters.
        if (identifier.toLowerCase().startsWith("employeeid")
            || identifier.toLowerCase().startsWith("logonid")) {
            logger.debug("Valid parameters found.");
        } else {
            logger.warn("Invalid constructor Identifier was Specified "
                +"[identifier = " + identifier + "] "
                + " Valid values are EmployeeId, LogonId ");
            
            throw new HMUserException(0,
                "Invalid constructor Identifier was Specified "
                +"[identifier = " + identifier + "] "
                + " Valid values are EmployeeId, LogonId ");
        }
        
        // Adjust Employee Id parameters if needed.
        if (identifier.toLowerCase().startsWith("employeeid")) {
            identifier = "EmployeeNumber";
        }

        // find and retrieve the User's LDAP attributes.
        try {
          UserManagerImpl user = null;
          user = new UserManagerII();
          String[] saUserDNs = user.searchByAttribute(identifier, value);

          if (saUserDNs.length <= 0) {
              StringBuffer errMessage = new StringBuffer(1000);
              errMessage.append("User not found. Identifier [");
              errMessage.append(identifier);
              errMessage.append("=");
              errMessage.append(value);
              errMessage.append("].");
              logger.debug(errMessage.toString());
              throw new HMUserException(4, 
                    errMessage.toString());
          } else {
              if (logger.isDebugEnabled()) {
                StringBuffer message = new StringBuffer(1000);
                message.append("User found. Identifier [");
                message.append(identifier);
                message.append("=");
                message.append(value);
                message.append("].");
                logger.debug(message.toString());
              }
              String sUserDN = saUserDNs[0];
              constructHMOblixUserByDn(sUserDN);
          }
        } 
        catch (OblixManagerException e) {
                logger.fatal("OblixManagerException: "
                    + " Message: " + e.getMessage(), e);
                  throw new HMUserException(0, 
                        e.toString());
        }
    }
  }
  
 /**
  * An instances of this user constuctor is used to create an HMOblixUser.
  */
  protected HMOblixUser(HttpServletRequest req) 
  throws HMUserException {
    super();
    
    String sUserDn = null;
    String[] saUserDn = null;
    
        if (logger.isDebugEnabled()) {
            logger.debug(" ");
            logger.debug("Starting to construct HMOblixUser using "
                + "HTTP Request Object.");
        }
    
    // Assume that the header value is the User's Dn.
    sUserDn = req.getHeader("CoreIDUserDn");
    
    // Construct the useful object based on the HTTP Header of User Dn
    if (sUserDn != null) {
            if (logger.isDebugEnabled()) {
            logger.debug("Using HTTP Header Attribute value of ["
               + sUserDn + "] to get Unique User Key.");
            }
       constructHMOblixUserByDn(sUserDn);

    } else {
        
        // No header was present, so construct the user object from an ID, 
        // if one is available from a system property.

        String sUserID =  System.getProperty(
                        "HMDSUserId");
        
        if (sUserID != null) {
           constructHMOblixUserByUid(sUserID);
        } else {
            // Use the Oblix SSO cookie to obtain the User Dn.  
            String dn = ObssoCookie.getUserDn(req);
            if(dn == null) 
            {
                StringBuffer msg = new StringBuffer();
                msg.append("HTTP Request has nor Oblix Header field or cookie for ");
                msg.append("Servlet Request for IP: ");
                msg.append(req.getRemoteAddr()).append("!");
                logger.warn(msg.toString());
                  throw new HMUserException(9, 
                        msg.toString());
               }
            constructHMOblixUserByDn(dn);
        }
        
    }
    
  }
  
 /**
  * Modify the Oblix Group to which this instance is associated.
  * To add this user to a group, specify the users's attributes for a new Role Dn
  * object instance(s) with an array of Group Dn(s).  For example:
  * <br><br>
  * <b>Example</b><br>
  * <pre>
  * String[] roleDnArray = new String[2];
  * roleDnArray[0] = "cn=T-Linux Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * roleDnArray[1] = "cn=SAP Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * myUser.addRoleDn(roleDnArray);
  * </pre> 
  *
  * @param String Role Dn to add. 
  * @exception HMUserException was thrown.
  */
  public void addRoleDn(String roleDn)
  throws HMUserException {
  
        String[] roleDns = new String[1];
        roleDns[0] = roleDn;
        addRoleDn(roleDns);
  }

 /**
  * Modify the Oblix Group to which this instance is associated.
  * To add this user to a group, specify the users's attributes for a new Role Dn
  * object instance(s) with an array of Group Dn(s).  For example:
  * <br><br>
  * <b>Example</b><br>
  * <pre>
  * String[] roleDnArray = new String[2];
  * roleDnArray[0] = "cn=T-Linux Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * roleDnArray[1] = "cn=SAP Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * myUser.addRoleDn(roleDnArray);
  * </pre> 
  *
  * @param String array of Role Dns to add. 
  * @exception HMUserException was thrown.
  */
  public void addRoleDn(String[] roleDn)
  throws HMUserException {
  
        validateRoleDn(roleDn);
        
        // Subscribe the user to a group
         try
        {
          GroupManagerImpl gmgr = null;
          gmgr = new GroupManagerII();
          gmgr.subscribeUserToGroups(
            this.getUserDn(), roleDn);
        }
        catch(OblixManagerException e)
        {
            logger.error("OblixManagerException: "
                + " Message: " + e.getMessage());
            if ( e.getMessage().indexOf(
                "Already static member")
                > -1 ) {
                    throw new HMUserException(11, 
                        e.getMessage());
            }
            throw new HMUserException(0, e.toString());
        }
    }

 /**
  * Validate that each Role Dn starts with "cn=" and ends with the
  * directory suffix.
  *
  * @param String array of Role Dns to validate. 
  * @exception HMUserException was thrown.
  */
  private void validateRoleDn(String[] roleDn)
  throws HMUserException {
  
        // validate that the roleDn are in the proper format
        int lgt = roleDn.length;
        for (int i=0; i<lgt; i++) {
            if ( roleDn[i].trim().toLowerCase(
                                ).startsWith("cn=") == false
                || ( 
                    roleDn[i].trim(
                                ).toLowerCase(
                                ).endsWith(
                                "dc=corpdir,dc=example")
                          || 
                        roleDn[i].trim(
                                ).toLowerCase(
                                ).endsWith(
                                "dc=corpdir, dc=example")
                    ) == false) {
                        logger.debug("Invalid RoleDn format of [" 
                            + roleDn[i].trim() 
                            + "] valid format is  "
                            + "cn=ABCGROUP, ou=groups, ou=internet, dc=corpdir,dc=example. "
                            + "For userDN of " + this.getUserDn()); 
                throw new HMUserException("Invalid RoleDn format of [" 
                    + roleDn[i].trim() 
                    + "] valid format is  "
                    + "cn=ABCGROUP, ou=groups, ou=internet, dc=corpdir,dc=example. "
                    + "For userDN of " + this.getUserDn());
            }
        }
    }
 /**
  * Delete an Oblix Group to which this instance is associated.
  * To Delete this user to a group, specify the users's attributes for the Role Dn
  * object instance with the Group Dn.  For example:
  * <br><br>
  * <b>Example</b><br>
  * <pre>
  * String roleDnArray = "cn=T-Linux Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * myUser.deleteRoleDn(roleDnArray);
  * </pre> 
  *
  * @param String Role Dn to delete. 
  * @exception HMUserException was thrown.
  */
  public void deleteRoleDn(String roleDn)
  throws HMUserException {

        String[] roleDns = new String[1];
        roleDns[0] = roleDn;
        deleteRoleDn(roleDns);
    }
 /**
  * Delete an Oblix Group to which this instance is associated.
  * To Delete this user to a group, specify the users's attributes for the Role Dn
  * object instance with the Group Dn.  For example:
  * <br><br>
  * <b>Example</b><br>
  * <pre>
  * String roleDnArray = "cn=T-Linux Admns, ou=groups, ou=internet, dc=corpdir,dc=example";
  * myUser.deleteRoleDn(roleDnArray);
  * </pre> 
  *
  * @param String array of Role Dns to delete. 
  * @exception HMUserException was thrown.
  */
  public void deleteRoleDn(String[] roleDn)
  throws HMUserException {
  
        validateRoleDn(roleDn);
        // Delete the user from a group
        try
        {
          GroupManagerImpl gmgr = null;
          gmgr = new GroupManagerII();
          gmgr.unsubscribeUserToGroups(
            this.getUserDn(), roleDn);
          constructHMOblixUserByDn(this.getUserDn());
        }
        catch(OblixManagerException e)
        {
            logger.fatal("OblixManagerException: "
                + " Message: " + e.getMessage(), e);
            throw new HMUserException(0, e.toString());
        }

  }

 /**
  * Commonly used variable instantiations.
  */
  private void doInit()  {  
      // Set the DS attributes.
      setDSInitAttrs();
  }
  
 /**
  * Determine the Unique User Key (Directory Entry DN) of the Directory User Entry 
  * for the specified UID value.
  * @return String array containing the matching DNs.  If an attribute value is 
  * specified and the Directory
  * User was not found return a null.
  * @param String containing the UID value to find.
  * @exception HMUserException was thrown.
  */
  public String[] findByUID(String uid)
   throws HMUserException { 
    return searchForDirectoryEntries("uid", uid, "");
  }

 /**
  * Determine the Unique User Key (Directory Entry DN) of the Directory User Entry 
  * for the specified MAIL value.
  * @return String array containing matching DN's.  If an attribute value is 
  * specified and the Directory
  * User was not found return a null.
  * @param String containing the MAIL value to find.
  * @exception HMUserException was thrown.
  */
  public String[] findByMAIL(String mail)
   throws HMUserException { 
 
    return searchForDirectoryEntries("mail", mail, ""); 
  }

 /**
  * Determine the Unique User Key (Directory Entry DN) of the Directory Entry 
  * for the specified Supported Attribute values.
  * @return String array containing the matching DNs.  If an attribute value is 
  * specified and the Directory
  * User was not found return a null.
  * @param HMUserAttributes containing the attributes to find.
  * @exception HMUserException was thrown.
  */
  public String[] findByUserAttributes(HMUserAttributes attrs)
   throws HMUserException { 
    return searchForDirectoryEntries(attrs);
  }

 /**
  * Get a User Attribute.
  *@param  String containing the name of the Attribute to obtain.
  */
  public String getAttribute(String sAttribName) {

    String sReturnValue = null;
    String[] saReturnValues = null;
    Object object = null;
    
    // Get the attribute if one was specified.
    if ( sAttribName != null 
        && sAttribName.length() > 0) {
        
        object = htUserAttributes.get(sAttribName);
        
        try {
            sReturnValue = (String) object;
        }
        catch(ClassCastException e) {
            saReturnValues = (String[]) object;
            if (saReturnValues.length > 0) {
                sReturnValue = saReturnValues[0];
            }
        }
    }
    
    return sReturnValue;
  }

 /**
  * Get a User Attribute as a String array.
  *@param  String containing the name of the Attribute to obtain.
  */
  public String[] getAttributeAsArray(String sAttribName) {

    String sReturnValue = null;
    String[] saReturnValues = null;
    Object object = null;
    
    // Get the attribute if one was specified.
    if ( sAttribName != null 
        && sAttribName.length() > 0) {
        
        object = htUserAttributes.get(sAttribName);
        
        try {
            sReturnValue = (String) object;
            
            // Transform single value into array
            saReturnValues = new String[1];
            saReturnValues[0] = sReturnValue;
        }
        catch(ClassCastException e) {
            saReturnValues = (String[]) object;
        }
    }
    
    return saReturnValues;
  }

 /**
  * Get the Attributes for this user.
  */
  public HMUserAttributes getUserAttributes() {
    return new HMUserAttributes(htUserAttributes);
        
  }

 /**
  * Get the Oblix Groups with which this instance is a member.
  * @exception HMUserException was thrown.
  * @return String[] containing the Oblix Group DNs to which this user is a member.
  */
  public String[] getRoles(boolean staticGroups, 
    boolean nestedGroups, boolean dynamicGroups) 
  throws HMUserException { 
  
        // Get the group data.
        try
        {
          GroupManagerImpl gmgr = null;
          gmgr = new GroupManagerII();
          String[] saRoles = gmgr.getGroupsForDN(
            this.getUserDn(), 
            staticGroups, 
            nestedGroups, 
            dynamicGroups);
          return saRoles;
        }
        catch(OblixManagerException e)
        {
            logger.debug("Unable to getGroupsForDN. " 
                + " Failed for User Dn = " + this.getUserDn(), e);
            throw new HMUserException(1, 
                e.toString());
        }
   }

 /**
  * Get the Oblix Groups with which this instance is a member.
  * @exception HMUserException was thrown.
  * @return String[] containing the Oblix Group DNs to which this user is a member.
  */
  public String[] getRoles()  
  throws HMUserException {
    return getRoles(true, false, false);
  }


 /**
  * Get the Oblix Group Cns with which this instance is a member.
  * @exception HMUserException was thrown.
  * @return String[] containing the Oblix Group Cns to which this user is a member.
  */
  public String[] getRoleCns(boolean staticGroups, 
    boolean nestedGroups, boolean dynamicGroups) 
  throws HMUserException { 
  
        // Get the group data.
        try
        {
          GroupManagerImpl gmgr = null;
          gmgr = new GroupManagerII();
          String[] saRoles = gmgr.getGroupsCnsForDN(
            this.getUserDn(), 
            staticGroups, 
            nestedGroups, 
            dynamicGroups);
          return saRoles;
        }
        catch(OblixManagerException e)
        {
            logger.debug("Unable to getGroupsForDN. " 
                + " Failed for User Dn = " + this.getUserDn(), e);
            throw new HMUserException(1, 
                e.toString());
        }
   }


 /**
  * Get the Oblix Group Cns with which this instance is a member.
  * @exception HMUserException was thrown.
  * @return String[] containing the Oblix Group Cns to which this user is a member.
  */
  public String[] getRoleCns()  
  throws HMUserException {
    return getRoleCns(true, false, false);
  }
  
 /**
  * Set a User Attribute.
  *@param  String containing the name of the Attribute to set.
  *@param  String array containing the new Attribute value.
  */
  public void setAttribute(String sAttribName, String[] saValues) {

    String[] newSaValues = null;
    int lgt = saValues != null ? saValues.length : 0;
    
    // Set the attribute if one was specified.
    if ( sAttribName != null 
        && sAttribName.length() > 0
        && saValues != null
        && lgt > 0) {
        
        // Trim white space 
        newSaValues = new String[lgt];
        for (int i=0; i<lgt; i++) {
            newSaValues[i] = saValues[i].trim();
        }
        
        // Set the value after removing any trailing spaces.
        htUserAttributes.put(sAttribName, newSaValues);
    }
  }

 /**
  * Set a User Attribute.
  *@param  String containing the name of the Attribute to set.
  *@param  String containing the new Attribute value.
  */
  public void setAttribute(String sAttribName, String sValue) {

        if ( sAttribName != null 
            && sAttribName.length() > 0
            && sValue != null
            && sValue.trim().length() > 0) 
        {
            String[] sAttributeValues = new String[1];
            sAttributeValues[0] = sValue.trim();
            htUserAttributes.put(sAttribName.trim(), sAttributeValues);
	  }
  }

 /**
  * Set a User Attribute.
  *@param  String containing the name of the Attribute to set.
  *@param  Vector containing new Attribute Vector value.
  */
  public void setAttribute(String sAttribName, Vector vValues) {

        if ( sAttribName != null 
            && sAttribName.length() > 0
            && vValues != null
            && vValues.size() > 0) 
        {
            String[] sAttributeValues = new String[vValues.size()];
            for (int i=0; i<vValues.size(); i++) {
                sAttributeValues[i] = vValues.elementAt(i).toString().trim();
            }
            htUserAttributes.put(sAttribName, sAttributeValues);
	  }
  }

 /**
  * Set all of the User's Attributes from another user attribute.
  *@param  User Attributes containing the attributes to update.
  */
  public void setUserAttributes(HMUserAttributes attrs) {
        this.setAttributes(attrs.getUserAttributes());
  }

 /**
  * Set all of the User's Attributes from an Attribute Hashtable.
  *@param  Hashtable containing the attributes to update.
  */
  public void setAttributes(Hashtable htAttributes) {

		String sAttribName = null;
		String[] saValues = null;
		String[] newSaValues = null;
		int lgt = 0;
		StringBuffer sb = null;

    	if (htAttributes != null) 
        {
			
            for (Enumeration e = htAttributes.keys(); e.hasMoreElements() ;) {
				sAttribName = (String) e.nextElement();
				saValues = (String[]) htAttributes.get(sAttribName);
                
        		// Trim white space 
                lgt = saValues.length;
        		newSaValues = new String[lgt];
        		for (int i=0; i<lgt; i++) {
                    newSaValues[i] = saValues[i].trim();
        		}
        		if ( newSaValues != null && newSaValues.length > 0) {
					if (logger.isDebugEnabled()) {
                    	sb = new StringBuffer();
                    	for (int i=0; i<newSaValues.length; i++) {
							if (i > 0) {
								sb.append(", ");
							}
							sb.append(newSaValues[i].toString());
                    	}
                        logger.debug(" ===>" + sAttribName + " now... "
								+ sAttribName.toLowerCase() 
								+ "=" + sb.toString());
					}

					htUserAttributes.put(sAttribName, newSaValues);
        		}
			}
		}
  }

 /**
  * Reset the instance-level attributes.
  */
  private void setDSInitAttrs() {
    Date today;
    SimpleDateFormat formatDate;
    today = new Date();
    formatDate = new SimpleDateFormat("yyyyMMdd");
    logger.debug("Starting User Initialization");
    htUserAttributes = new Hashtable();
    logger.debug("User Initialization Completed.");
  }

 /**
  * Update an attribute of this user in the directory and reload the user.
  * @param String containing the name of the Attribute to update.  
  * @param String containing the Attribute value.
  * @param String containing the action to perform on this user
  * attribute value.  Supported actions are UPDATE_ACTION_APPEND,
  * UPDATE_ACTION_REPLACE and UPDATE_ACTION_DELETE.  
  * APPEND adds the value to the existing values of the attribute.  
  * REPLACE replaces the existing values with the new value.  
  * DELETE clears the attribute.
  * @exception HMUserException was thrown.
  */
  public void update(String attributeName, 
                      String attributeValue,
                      String action)
  throws HMUserException {
      
      // Set and check the value of the User Dn.
      String sUserDn = this.getUserDn();

        // Check Action
        if (action.trim(
            ).toUpperCase(
            ).startsWith(UPDATE_ACTION_APPEND) == false
            && action.trim(
            ).toUpperCase(
            ).startsWith(UPDATE_ACTION_REPLACE) == false
            && action.trim(
            ).toUpperCase(
            ).startsWith(UPDATE_ACTION_DELETE)  == false
            ) {
        logger.debug("Update Failed - " + "Invalid Update action value of ["
                + action.trim()
                + "]. "
                + "Valid values are {"
                + UPDATE_ACTION_APPEND
                + ", "
                + UPDATE_ACTION_DELETE
                + ", "
                + UPDATE_ACTION_REPLACE
                + "}.");
        
        throw new HMUserException("Update Failed - " + "Invalid Update action value of ["
                + action.trim()
                + "]. "
                + "Valid values are {"
                + UPDATE_ACTION_APPEND
                + ", "
                + UPDATE_ACTION_DELETE
                + ", "
                + UPDATE_ACTION_REPLACE
                + "}.");
        }

      logger.debug("Action is: " + action);
        // Make sure the user attribute key is specified. 
        if ( sUserDn != null
          && sUserDn.trim().length() != 0) {
               
          // OK to update ...    
          try {
              
            // Only the passed in attribute is modified,
            // leaving the others intact.
            HMUserAttributes userAttrs = null;   
            
           // Construct an object to append (ADD)
                 if (action.trim(
                ).toUpperCase(
                ).startsWith(UPDATE_ACTION_APPEND)) {
                    userAttrs = new HMUserAttributes();           
                    String[] oldAttrValues = this.getAttributeAsArray(
                                        attributeName);
                    // A missing attribute comes back as {null}: then the value alone is sent.
                    String[] attrValues = new String[oldAttrValues[0] == null ? 1 : oldAttrValues.length + 1];
                    
                    // Copy old values
                    for (int i=0; i<attrValues.length - 1; i++) {
                        attrValues[i] = oldAttrValues[i];    
                    }
                    
                    // Add new value
                    attrValues[attrValues.length - 1] = attributeValue;
                    userAttrs.setAttribute(attributeName, attrValues);
                }

                if (action.trim(
                ).toUpperCase(
                ).startsWith(UPDATE_ACTION_DELETE)) {
                    userAttrs = new HMUserAttributes();           
                    // Construct an empty string 
                    String[] attrValues = new String[1];
                    attrValues[0] = "";
                    userAttrs.setAttribute(attributeName, attrValues);
                }

                if (action.trim(
                ).toUpperCase(
                ).startsWith(UPDATE_ACTION_REPLACE)) {
                    userAttrs = new HMUserAttributes();          
                    String[] attrValues = new String[1];
                    attrValues[0] = attributeValue;
                    userAttrs.setAttribute(attributeName, attrValues);
                }

                
			    // Make an explicit call of a partial Update method.
                if (logger.isDebugEnabled()) {
                    logger.debug(" !!! User [" + sUserDn 
                        + "] to be updated with action [" + action
                        + "] for attribute [" + attributeName
                        + "] value of [" + attributeValue + "]. ");
                }

                UserManagerImpl userMgr = null;
                userMgr = new UserManagerII();
                
                // Make the update
                userMgr.modifyByDN(sUserDn, userAttrs);
                logger.debug(" !!! User ["
					+ sUserDn + "] was updated.");
                
                // Read back the user from the directory.
                this
                    .constructHMOblixUserByDn(sUserDn);
          }
          catch (OblixManagerException e) {
			logger.debug("Update Failed for User Dn = " + sUserDn, e);
            throw new HMUserException(2, e.toString());
	      }
		}
    	else {
			logger.debug("Update Failed - "
                + "User Key Attribute DN not found.");
			throw new HMUserException("Update Failed - "
                + "User Key Attribute DN not found.");
		}
    }

 /**
  * Ensure that all required attributes have values and that the
  * validated attributes contain no invalid characters.
  */
  public void validate() 
  throws HMUserException { 
  
    String[] saAttributeValues = null;
    String sValue = null;
    
    // Characters that may not appear in attribute values.
    char[] invalid_chars2 = {'!','#','$','%','^','&','*','(',')','=' 
    ,'_','{','}','[',']','|','`','~','?',':','"','\'','<' 
    ,'>','/','\\'};
    char[] invalid_chars1 = {';','=','?',':','<' 
    ,'>','/','\\'};
    
    // These fields are both required and have no blank values.
    String[] saRequiredFields = {
      "givenname",
      "sn",
      "uid",   
      "userpassword",     
	  "dnqualifier"};

    // These fields can only be validated for invalid characters.
    String[] saValidationFields = {
      "givenname",
      "sn",
      "uid",   
      "pwdcluequestion",     
      "pwdclueresponse",     
      "street",     
      "l",     
      "st",     
      "postalcode",
      "telephonenumber",
	  "mail",
      "cn"};
    
     // Required attributes.
    int lgt = saRequiredFields.length;
    for (int i=0; i<lgt; i++) {
        
        saAttributeValues =
            this.getAttributeAsArray(
                    saRequiredFields[i]);
        
        // Enforce the required field rule.
        if (saAttributeValues == null
            || saAttributeValues.length == 0
            || ( saAttributeValues.length == 1
                    && saAttributeValues[0] == null)) {
            throw new HMUserException(
                8, 
                "Required Attribute [" 
                    + saRequiredFields[i] 
                    + "] not specified!" );
            
        }
    }
    
    // Check for unacceptable characters.
    int nbrInvalidChars = invalid_chars1.length;
    for (int i=0; i<nbrInvalidChars; i++) {
    
        // These are the fields to validate
        lgt = saValidationFields.length;
        
         for (int j=0; j<lgt; j++) {
            
            saAttributeValues =
                this.getAttributeAsArray(
                        saValidationFields[j]);
            
            if (saAttributeValues != null
                && saAttributeValues.length > 0) {

                int valuesLgt = saAttributeValues.length;
                for (int k=0; k<valuesLgt; k++) {
            
					sValue = saAttributeValues[k];
                    
                    if (sValue != null
                        && sValue.indexOf(
                                invalid_chars1[i]) >= 0
                    ) {
						throw new HMUserException(
                                8,  
                                "" 
                                + saValidationFields[j].toString() 
                                + " Attribute with a value of ["
                                + sValue
                                + "] can not contain a character of  "
                                + invalid_chars1[i]
                                + "  .");
					}
     			}
            }
        }        
	}
  }

  public String toString() {
	StringBuffer sb = new StringBuffer();
    if (htUserAttributes != null) {
			
            String sAttribName = null;
            String[] saValues = null;
                
            for (Enumeration e = htUserAttributes.keys(); e.hasMoreElements() ;) {
                sb.append( "  [");
                sAttribName = (String) e.nextElement();
                saValues = (String[]) htUserAttributes.get(sAttribName);
                sb.append(sAttribName).append("=");
                
                for (int i=0; i<saValues.length; i++) {
                    if (i > 0) {
                        sb.append("; ");
                    }
                    sb.append(saValues[i]);
                }
                sb.append( "]  ");
			}
    }
    
    return sb.toString();
  }

 /**
  * Determine the Unique User Key (Directory Entry DN) of the Directory Entry 
  * for the specified Supported Attribute values.
  * @return String array containing the matching DNs.  If an attribute value is 
  * specified and the Directory
  * User was not found return a null.
  * @param String containing the name of the Attribute to find.
  * @param String containing the name of the Attribute value.
  * @param String indicating the search base to search (currently unused).
  * @exception HMUserException was thrown.
  */
  private String[] searchForDirectoryEntries(String attribute, 
  String value, String searchBase)
   throws HMUserException { 
 
    String[] saUserDN = null;
    
    try {
        if ( attribute != null
            && attribute.trim().length() > 0
            && value != null
            && value.trim().length() > 0) {
                UserManagerImpl user = null;
                user
                    = new UserManagerII();
                    if (logger.isDebugEnabled()) {
                        logger.debug("Searching Directory for ["
                            + attribute
                            + "="
                            + value
                            + "]. ");
                    }
 
                   // Determine the User's Dn
                    saUserDN
                        = user.searchByAttribute(attribute, value);
                        
                    if (saUserDN == null
                        || saUserDN.length == 0) {
						logger.debug("Directory Entry of ["
                            + attribute
                            + "="
                            + value
                            + "] not found!");							
                    }
        }

    }
    catch(OblixManagerException e) {
            logger.fatal("OblixManagerException: "
                + " Message: " + e.getMessage(), e);
              throw new HMUserException(0, 
                    e.toString());
    }
    
    return saUserDN;
    
  }

 /**
  * Determine the Unique User Key (Directory Entry DN) of the Directory Entry 
  * for the specified Supported Attribute values.
  * @return String array containing the matching DNs.  If an attribute value is 
  * specified and the Directory
  * User was not found return a null.
  * @param HMUserAttributes containing the attributes to find.
  * @exception HMUserException was thrown.
  */
  private String[] searchForDirectoryEntries(HMUserAttributes userAttrs)
   throws HMUserException { 
 
    String[] saUserDN = null;
    
    try {
        if ( userAttrs != null 
            && userAttrs
                    .getUserAttributes()
                    .size() > 0) {

            UserManagerImpl user = null;
              user
                    = new UserManagerII();
        
            // Determine the User's Dn
            saUserDN
                = user.searchByAttributes(userAttrs);
                    
            if (saUserDN == null
                || saUserDN.length == 0) {
                logger.debug("No directory entries found!");							
            }

        }
    }
    catch(OblixManagerException e) {
            logger.fatal("OblixManagerException: "
                + " Message: " + e.getMessage(), e);
              throw new HMUserException(0, 
                    e.toString());
    }
    
    return saUserDN;
    
  }
  
 /**
  * Get the Unique User Key (Directory Entry DN) of the Directory Entry for this instance.
  * @return String containing the User Dn, or null if none is set.
  */
  public String getUserDn() {

    String sReturnValue = null;
    String[] sAttributeValues = null;
    
    // Get the attribute if one was specified.
    sAttributeValues = (String[]) htUserAttributes
        .get( "userdn");
        
    if ( sAttributeValues != null
        && sAttributeValues.length > 0
        && sReturnValue == null) {
        
        // Use the first value of the array.
            sReturnValue = sAttributeValues[0];
    }

    return sReturnValue;
    
  }

 /**
  * Set the Unique User Key (Directory Entry DN) of the Directory Entry for this instance.
  * @param String containing the User Dn.  Null or empty values are ignored.
  */
  public void setUserDn(String sUserDn) {

    String[] sAttributeValues = null;
    
    // Set the attribute if one was specified.
    if ( sUserDn != null
        && sUserDn.length() > 0) {
        
        // Store the value as a single-element array.
        sAttributeValues = new String[1];
        sAttributeValues[0] = sUserDn;
        htUserAttributes.put( "userdn", sAttributeValues);
    }

  }
/**
    Determines whether the request carries an OBSSOCOOKIE.
    @return <b>true</b> - user is logged into web application.
    @return <b>false</b> - user logged in request does not contain cookie and therefore is not  
    within the same HTTP session.
    **/
    public static boolean coreIdCookieExist( HttpServletRequest request ) {
        boolean result = false;
        Cookie[] ontCookies = request.getCookies();
        if( ontCookies == null ) return result;

        // Check for at least one OBSSOCOOKIE cookie.
        for( int i = 0; i < ontCookies.length; i++ ) {
            if( ontCookies[i].getName().equals( COOKIE )) {
                // Cookie was found.
                result = true;
                break;
            }
        }

        // Clean-up work.
        ontCookies = null;
        return result;
    }
    
    /**
     * Checks the given password against this user's uid; returns false
     * if the directory call fails.
     */
    public boolean isPasswordAuthentic(String password) throws HMUserException {
        try{
            logger.debug("Validating PW for " + this.getUserDn());
            UserManagerII um = new UserManagerII();
            return um.isPasswordAuthentic(this.getAttribute("uid"), password);
        }
        catch(OblixManagerException e)
        {
            logger.error(e);
            return false;            
        }
    }
    
    /** The update action which causes the specified value
    * to be appended to the current values of the attribute.
    */
    public static String UPDATE_ACTION_APPEND = "UPDATE-ACTION-APPEND";

    /** The update action which causes the specified attribute
    * to be cleared.
    */
    public static String UPDATE_ACTION_DELETE = "UPDATE-ACTION-DELETE";

    /** The update action which causes the current values of the attribute
    * to be replaced by the specified value.
    */
    public static String UPDATE_ACTION_REPLACE = "UPDATE-ACTION-REPLACE";
    
    private static final String COOKIE = "ObSSOCookie";    
    private static OblixProperties oblixProperties = null;

    static {
          try
        {
            oblixProperties = OblixProperties.create();
        }
        catch(OblixManagerException e)
        {
            logger.fatal(e);
        }
    }
}
