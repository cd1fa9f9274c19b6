package com.telbemex.base.security;

import com.telbemex.base.security.coreid.services.GroupManagerII;
import com.telbemex.base.security.coreid.services.OblixManagerException;
import com.telbemex.base.security.coreid.services.UserAttributesTO;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Chooses between the Oblix and Directory Smart user implementations. The overloads without a
 * securityType share one process-wide choice, fixed on first use from the HMSecuredUserImplType
 * system property or set earlier through setRealmToDirectorySmart or setRealmToCoreID.
 */
public class HMSecuredUserFactory {

    /**
     * Type of Implementation: Oblix or DirectorySmart
     */
    public static final String HMSecuredUserImplType = "HMSecuredUserImplType";
    /**
     * Single instance Reference: 
     * Valid values are either 1 (Intranet) or 2 (Internet)
     */
    public static final int NETTYPE_INTRANET = 1;
    /**
     * The internet net Type
     */    
    public static final int NETTYPE_INTERNET = 2;
   
    /**
     * Type of Implementation: Oblix
     */
    public static final int COREID = 1;
    /**
     * Type of Implementation: Directory Smart
     */
    public static final int DIRECTORYSMART = 2;

    /**
     * Type of Implementation: Oblix
     */
    private final static String OBLIX = "OBLIX";
    /**
     * Type of Implementation: Directory Smart
     */
    private final static String DS = "DS";
    /**
     * Value of the Type of Implementation: Oblix or DirectorySmart.
     */
    private static String securityImplType = null;
    /**
     * @see org.apache.log4j.Logger
     */
    private static Logger logger = Logger.getLogger(HMSecuredUserFactory.class.getName());
    
    /**
     * A User can be created by simply passing in the uniqueID (uid)
     * as the primary attribute key
     * @param uid
     * @return Derives the implementation (DirectorySmart or Oblix) and returns an HMUser instance
     * @throws HMUserException
     */
    public static HMSecuredUser create(String uid) throws HMUserException {
        
        HMSecuredUser user = null;
        
        if (isSecurityImplTypeOblix()) {
            user = new HMOblixUser(uid);
        } else {
            user = new HMDSUser(uid);
        }
        
        return user;
    }    

    /**
     * A User can be created by simply passing in the uniqueID (uid)
     * as the primary attribute key and a value specified of COREID
     * or  DIRECTORYSMART.
     * @param uid
     * @param securityType   Indicates the Type of Implementation: OBLIX or DS.
     * @return Returns an HMUser instance
     * @throws HMUserException
     */
    public static HMSecuredUser create(String uid, int securityType) throws HMUserException {
        
        HMSecuredUser user = null;
        
        // Only COREID selects Oblix. DIRECTORYSMART and any other value select Directory Smart,
        // and the cached implementation type is neither read nor changed.
        if (securityType == COREID) {
            user = new HMOblixUser(uid);
        } else {
            user = new HMDSUser(uid);
        }
        
        return user;
    }
    
    /**
     * A User can be created by passing in the HttpServletRequest as the
     * primary search value.
     * @param req
     * @return Derives the implementation (DirectorySmart or Oblix) and returns an HMUser instance
     * @throws HMUserException
     */
    public static HMSecuredUser create(HttpServletRequest req) throws HMUserException {
        
        HMSecuredUser user = null;
        
        if (isSecurityImplTypeOblix()) {
            user = new HMOblixUser(req);
        } else {
            user = new HMDSUser(req);
        }
        
        return user;
    }

    /**
     * A User can be created by passing in the HttpServletRequest as the
     * primary search value and passing in a value of COREID
     * @param req
     * @param securityType
     * @throws HMUserException
     */
    public static HMSecuredUser create(HttpServletRequest req, int securityType) throws HMUserException {
        
        HMSecuredUser user = null;
        
        // As with the uid overload, any value other than COREID selects Directory Smart.
        if (securityType == COREID) {
            user = new HMOblixUser(req);
        } else {
            user = new HMDSUser(req);
        }
        
        return user;
    }
    
    /**
     * A User can be created by passing in a userKeyAttr indicating what 
     * attribute the userKeyAttrValue applies to. 
     * @param userKeyAttr
     * @param userKetAttrValue
     * @return Derives the implementation (DirectorySmart or Oblix) and returns an HMUser instance
     * @throws HMUserException
     * @see HMUser
     */
    public static HMSecuredUser create(String userKeyAttr, String userKetAttrValue) throws HMUserException {

        HMSecuredUser user = null;
        if (isSecurityImplTypeOblix()) {
            user = new HMOblixUser(userKeyAttr, userKetAttrValue);
        } else {
            user = new HMDSUser(userKeyAttr, userKetAttrValue);
        }

        return user;
    }        

    
    /**
     * Method to create ossiva User instances and return a *new*
     * <code>HMUser[]</code>
     * whose attributes are collected based off the users that match the collection
     * of <code>HMUserAttribute</code>
     * @param userAttrs
     * @return <code>HMUser[]</code> of size 1 or many based on results, or null if none match.
     * @throws HMUserException 
     * 
     */
    
    public static HMSecuredUser[] create(HMUserAttributes userAttrs) throws HMUserException {
        // Stays null when the search finds no DNs, so callers must handle null as well as a filled
        // array.
        HMSecuredUser[] oUsers = null;
        
        if (isSecurityImplTypeOblix()) {
            HMOblixUser oUser = new HMOblixUser();
            String[] dnList = oUser.findByUserAttributes(userAttrs);
            
            if (dnList != null && dnList.length > 0) {
                oUsers = new HMSecuredUser[dnList.length];
                for (int i = 0; i < dnList.length; i++) {
                    // Each DN must hold an "=" before its first ","; the uid is the text between
                    // them, so "uid=jdoe,ou=people,dc=example,dc=com" gives "jdoe". A DN with no
                    // "," makes substring throw.
                    String uid = dnList[i].substring(dnList[i].indexOf("=")+1, dnList[i].indexOf(","));
                    // Each match is rebuilt by uid through create(String), so it uses the same
                    // cached implementation as the search.
                    oUsers[i] = HMSecuredUserFactory.create(uid);
                }
            }
        } else {
            HMDSUser dsUser = new HMDSUser();
            String[] dnList = dsUser.findByUserAttributes(userAttrs);
            
            if (dnList != null && dnList.length > 0 ) {
                oUsers = new HMSecuredUser[dnList.length];
                for (int i=0; i<dnList.length; i++) {
                    String uid = dnList[i].substring(dnList[i].indexOf("=")+1, dnList[i].indexOf(","));
                    oUsers[i] = HMSecuredUserFactory.create(uid);
                }
            }
        }
        
        return oUsers;
    }
    
    /**
     * Method to create an instance of X number of 
     * <code>HMSecuredUser</code> objects that has the group as
     * part of the <code>uniqueMember</code> attribute
     * based on the value of the HMUserImpl field.  This will return either an 
     * implementation of the HMOblixUser or HMDSUser
     * 
     * This method should not be used, as it cant guarantee which type
     * of object it will instatiate. 
     * 
     * @param groupNameDn
     * @return <code>HMSecuredUser[]</code>
     * @exception HMUserException 
     */

    public static HMSecuredUser[] createUsersWithinGroupDn(String groupNameDn) throws HMUserException {

        // This starts as an empty array rather than null, so a missing group on the Oblix path
        // returns zero users, while the other lookups return null when nothing matches.
        HMSecuredUser[] oUsers = new HMSecuredUser[0];
        
        if (isSecurityImplTypeOblix()) {
            logger.debug("++++++++++++++++ B E G I N    N O T I C E +++++++++++++++++");
            logger.debug("The HMSecuredUsers Created with this method (createUsersWithinGroup) ");
            logger.debug("Has a limited number of attribute assigned (givenname,sn, mail, uid, dn, cn) ");
            logger.debug("If you need all the attribute create a new user with the uid returned here. ");
            logger.debug("++++++++++++++++ E N D        N O T I C E +++++++++++++++++");
            
            try {
                GroupManagerII gm = new GroupManagerII();
                UserAttributesTO[] dnList = gm.getGroupMembers(groupNameDn);
                
                if (dnList != null && dnList.length > 0) {
                    oUsers = new HMSecuredUser[dnList.length];
                    for (int i = 0; i < dnList.length; i++) {
                        // Oblix members are built directly from the returned transfer objects, not
                        // looked up again by uid.
                        oUsers[i] = new HMOblixUser(dnList[i]) ;
                    }
                }
            } catch (HMUserException e) {
                // The error is logged and rethrown to the caller.
                logger.error(e);
                throw e;
            } catch (OblixManagerException e) {
                // A message starting with "there is no profile configured" is taken to mean the
                // group does not exist. It is logged at debug level and an empty array is
                // returned. Any other failure is logged and thrown as an HMUserException.
                if (e.getMessage().toLowerCase().startsWith("there is no profile configured")) {
                    logger.debug("It appears the group does not exist: " + groupNameDn);
                    logger.debug(e);
                } else {
                    logger.error(e);
                    throw new HMUserException(e.getMessage());
                }
            }
        } else {
            HMDSUser dsUser = new HMDSUser();
            String[] dnList = dsUser.getUsersInRoleDn(groupNameDn);
            String uid = null;
            
            if (dnList != null && dnList.length > 0) {
                oUsers = new HMSecuredUser[dnList.length];
                
                for (int i=0; i<dnList.length; i++){
                    // DS role members may come back as full DNs or as bare uids. Entries without
                    // "=" are used as the uid unchanged.
                    if (dnList[i].indexOf("=") > -1) {
                        uid = dnList[i].substring(dnList[i].indexOf("=")+1, dnList[i].indexOf(","));
                    } else {
                        uid = dnList[i];
                    }
                    oUsers[i] = HMSecuredUserFactory.create(uid);
                }
            }
        }
        
        return oUsers;
    }


    /**
     * This is a generic creation utility for the constructing many HMUser obnjects. It
     * allows the easier ability to assign a group to the HMUser through the 
     * commonName instead of the DN.  Also, it cuts out the need for the application code
     * to know and set up any extra information needing to pass along to the constructor.
     * <br>
     * <br>
     * This version accepts the common <code>String</code> of the group, 
     * and returns all users of the group under the common tree structure
     * for the company <code>netType</code>.
     * 
     * 
     * @param commonGroupName 
     * @param netType NETTYPE_INTRANET or NETTYPE_INTERNET.
     * @param domain the domain value for a given company.
     * @return <code>HMUser[]</code> with zero or many <code>HMUser</code>, or null
     * @throws HMUserException 
     * @see #createUsersWithinGroupDn(String)
     */
    public static HMSecuredUser[] createUsersWithinGroupCn(String commonGroupName, int netType, String domain) throws HMUserException
    {
        
        StringBuffer sb = null;

        if (isSecurityImplTypeOblix()) {
            // This builds the group DN from its parts. For example, "admins" with NETTYPE_INTERNET
            // and domain "example" gives "cn=admins,ou=groups,ou=internet,dc=example,dc=com".
            sb = new StringBuffer("cn=");
            sb.append(commonGroupName);
            sb.append(",ou=groups,ou=");
            // Any netType other than NETTYPE_INTERNET, including unknown values, falls under the
            // intranet tree.
            if (netType == NETTYPE_INTERNET ) {
                sb.append("internet,dc=");
            } else {        
                sb.append("intranet,dc=");
            }
            sb.append(domain);
            sb.append(",dc=com");
            
            return createUsersWithinGroupDn(sb.toString());

        } else { //  the default is Directory Smart
            // Unlike the Oblix branch, this returns null when the role has no members.
            HMSecuredUser[] oUsers = null;
            HMDSUser dsUser = new HMDSUser();
            String[] dnList = dsUser.getUsersInRoleCn(commonGroupName);
            String uid = null;
            
            if (dnList != null && dnList.length > 0) {
                oUsers = new HMSecuredUser[dnList.length];
                
                for (int i=0; i<dnList.length; i++){
                    if (dnList[i].indexOf("=") > -1) {
                        uid = dnList[i].substring(dnList[i].indexOf("=")+1, dnList[i].indexOf(","));
                    } else {
                        uid = dnList[i];
                    }
                    oUsers[i] = HMSecuredUserFactory.create(uid);
                }
            }
            
            return oUsers;
        }
    }

    
    /**
     * Method to determine which implementation to set.
     * This is done by looking at the System Property named HMSecuredUserImplType. 
     * If not specified, the default of OBLIX is use.
     * @throws com.telbemex.base.security.HMUserException
     */
    
    
    private static String determineSecurityImplType() throws HMUserException {
        
        // The implementation type is resolved once and cached in a static field, so the system
        // property is read only until the first successful resolution and later changes to it are
        // ignored. An invalid value is never cached, so every call rereads it and throws again.
        if (getSecurityImplType() != null) { 
            return getSecurityImplType();
        } else {
            
            String securityType = null;
            
            /*
             * Gets the property set by the application to check which implementation to use.
             */
            securityType = System.getProperty(HMSecuredUserImplType);
            
            if (securityType != null) {
                // The match is a case-insensitive prefix test, so "oblix" or "Oblix-test" count as
                // OBLIX and "ds-ldap" counts as DS. OBLIX is tested first.
                if (securityType.toUpperCase().startsWith(OBLIX)) {
                    setSecurityImplType(OBLIX);
                } else if (securityType.toUpperCase().startsWith(DS)){
                    setSecurityImplType(DS);
                } else {
                    throw new HMUserException("Invalid HMSecuredUserImplType system property set. valid values are [OBLIX, DS].");
                }
            } else { // DEFAULT to OBLIX
                // When the property is absent, OBLIX is cached as the default, so later setRealm
                // calls have no effect.
                setSecurityImplType(OBLIX);
            }
        }
        
        return getSecurityImplType();
    }

    /**
     * Method to determine which implementation to send to the determination of using OBLX
     * @return boolean
     * @throws HMUserException
     */
    private static boolean isSecurityImplTypeOblix() throws HMUserException {

        boolean oblix = false;
        
        // Any resolved value other than OBLIX means Directory Smart. Resolution can throw
        // HMUserException for an invalid property, so every create overload that calls this can
        // fail that way.
        if (determineSecurityImplType().equals(OBLIX)) {
            oblix = true;
        }
        return oblix;
    }        

    /**
     * Method to determine which implementation to send to the determination of using DirectorySmart
     * @return boolean
     * @throws HMUserException
     */
    private static boolean isSecurityImplTypeDirectorySmart() throws HMUserException {

        boolean ds = false;
        
        if (determineSecurityImplType().equals(DS)) {
            ds = true;
        }
        return ds;
    }        

    /**
     * Method to retrieve single instance value of the security type implementation
     * @see HMSecuredUserFactory#determineSecurityImplType
     * @return String
     */
    private static String getSecurityImplType() {
        return securityImplType;
    }
    
    /**
     * Method to set the single instance value of the type of implementation used
     * @see HMSecuredUserFactory#determineSecurityImplType
     * @param string
     */
    private static void setSecurityImplType(String string) {
        securityImplType = string;
    }

    /**
     * Explicitly set the Authorization Realm to be Directory Smart 
     * for all HMSecuredUser creation.  This should be called before
     * calling any method that results in the creation of HMSecuredUser objects.
     * 
     * <br><br>Has no effect if the implementation type is already set.
     */
	public static void setRealmToDirectorySmart(){
		// This only takes effect while nothing is cached. Once any create method has resolved the
		// type, even by the OBLIX default, this call does nothing.
		if (getSecurityImplType() == null)  {
			// The system property is set as well as the cached value, so code that reads the
			// property directly sees the same choice.
			System.setProperty(HMSecuredUserImplType, DS);
			setSecurityImplType(DS);
		}
	}

    /**
     * Explicitly set the Authorization Realm to be CoreID (Oblix) 
     * for all HMSecuredUser creation.  This should be called before
     * calling any method that results in the creation of HMSecuredUser objects.
     * 
     * <br><br>Has no effect if the implementation type is already set.
     */
	public static void setRealmToCoreID(){
		if (getSecurityImplType() == null)  {
			System.setProperty(HMSecuredUserImplType, OBLIX);
			setSecurityImplType(OBLIX);
		}
	}    

}
