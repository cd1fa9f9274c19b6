package com.telbemex.base.personalization;

import com.telbemex.base.datatypes.PersonName;
import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMDSUserException;
import com.telbemex.base.security.HMOblixUser;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.HMUserException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Implements a class to the hold the information for an HMUser.  Considered the best practices 
 * way to be notified automatically when users change, this is the place to handle those changes.  
 * A HMUser can be initialized these different ways:
 *   1) Using DirectorySmart,
 *   2) Using J2EE,
 *   3) Using CoreID, or
 *   4) Using system overrides, during Development ONLY
 * An HMUser can be seen as a plain Java object.  It should not change very often and should only
 * be used to provide authentication information to the application.
 * 
 * Only the general MPP methods available to all developers will be available in this Class.
 * Some of the Authorization Methods include invokations to Personalization.  See DirectorySmart
 * for processes that have the ability to override the authorization method as well as set the
 * user's roles expliticly.
 *
 * Single Signon (sso) can be provided by using J2EE.
 * 
 * Logging will be provided by the MPP itself.  The logging level for doing debugging can be set
 * using the log4j.properties provided by the application.
 * </pre>
 */
public class HMUser implements Serializable {

    private PersonName userName =
    new PersonName();

    private String userId = null;

    /**
     * requestedAuthMethod keeps the method that was asked for, while authMethod may fall back to
     * UNKNOWN_AUTHORIZATION on failure; HMUserFactory reads requestedAuthMethod to decide whether
     * to rebuild.
     */
    private String requestedAuthMethod = UNKNOWN_AUTHORIZATION;

    private String authMethod;

    /**
     * null means no roles are known; isUserInRole then always returns false.
     */
    private String[] userRoles = null;

    /**
     * Set only when the user could not be built yet (no cookie or user not found); HMUserFactory
     * then discards the session copy once the cookie appears.
     */
    private boolean recheckAuthorization;

    /**
     * The constructors match these names case-insensitively, but isUserInRole and HMUserFactory
     * compare them with equals, which is case-sensitive.
     */
    public static final String DS_AUTHORIZATION = "DirectorySmart";

    public static final String COREID_AUTHORIZATION = "CoreID";

    public static final String J2EE_AUTHORIZATION = "J2EE";

    public static final String DEV_AUTHORIZATION = "Development";

    public static final String UNKNOWN_AUTHORIZATION = "Unknown";

    // Logger
    private static Logger logger =
        Logger.getLogger(HMUser.class.getName());

    /**
     * Constructor - takes the HttpServletRequest request object and the Authorization method and path
     * as parameters. 
     * @param request  
     * 	         The HttpServletRequest object
     * @param authMethod
     *           The authentication method (DirectorySmart, J2EE or CoreID)
     * @param appRoles
     *           The Application roles to be checked by the J2EE Authentication Method
     */
    public HMUser(HttpServletRequest request, String authMethod,
                  String[] appRoles) {
        // Reset before any init branch, so only a branch that explicitly sets it turns it on.
        recheckAuthorization = false;
        // Check for System Overrides
        String
        userIdOverride =
            System.getProperty("DSUserIdOverride");
        String
        fullNameOverride =
            System.getProperty("DSFullNameOverride");
        String
        rolesOverride =
            System.getProperty("DSRolesOverride");
        // System overrides win over any authMethod argument, but only when both the user id and
        // roles properties are set; the full name may be null.
        if (userIdOverride != null && rolesOverride != null) {
            logger.debug("Using System Overrides!!!");
            logger.debug("   DSUserIdOverride =" + userIdOverride);
            logger.debug("   DSFullNameOverride  =" + fullNameOverride);
            logger.debug("   DSRolesOverride  =" + rolesOverride);
            initDevAuth(userIdOverride, fullNameOverride, rolesOverride);
        } else if (authMethod != null &&
                   authMethod.equalsIgnoreCase(DS_AUTHORIZATION)) {
            initDSAuth(request);
        } else if (authMethod != null &&
                    authMethod.equalsIgnoreCase(J2EE_AUTHORIZATION)) {
        	initJ2eeAuth(request, appRoles);
        } else if (authMethod != null &&
                authMethod.equalsIgnoreCase(COREID_AUTHORIZATION)) {
        	initCoreIdAuth(request);
        } else {
            // A null or unrecognized authMethod ends up here.
            initUnknownAuth();
        }
    }


    /** 
      * Constructor - takes the Unique Identifier - UID (either User ID or Panel ID), 
      *               the Authorization method and path
      *               as parameters. 
            NOTE: NO HTTPSERVLETREQUEST WILL BE SUPPLIED
      * @param UID   
      *	        This is the parameter that will be passed to CoreID/DS for UID (based on preprod/prod)  
      * @param authMethod
     *           The authentication method (DirectorySmart, J2EE or CoreID)
     * @param appRoles
     *           The Application roles to be checked by the J2EE Authentication Method
      */
    public HMUser(String UID, String authMethod, String[] appRoles) {
        recheckAuthorization = false;
        // Check for System Overrides
        String
        userIdOverride =
            System.getProperty("DSUserIdOverride");
        String
        fullNameOverride =
            System.getProperty("DSFullNameOverride");
        String
        rolesOverride =
            System.getProperty("DSRolesOverride");
        if (userIdOverride != null && rolesOverride != null) {
            logger.debug("Using System Overrides!!!");
            logger.debug("   DSUserIdOverride =" + userIdOverride);
            logger.debug("   DSFullNameOverride  =" + fullNameOverride);
            logger.debug("   DSRolesOverride  =" + rolesOverride);
            initDevAuth(userIdOverride, fullNameOverride, rolesOverride);
        } else if (authMethod != null &&
            authMethod.equalsIgnoreCase(DS_AUTHORIZATION)) {
        	initDSAuth(UID);
		} else if (authMethod != null &&
	           	authMethod.equalsIgnoreCase(J2EE_AUTHORIZATION)) {
	       	    // J2EE needs a request; with a String UID this call always throws a
	       	    // RuntimeException.
	       	    initJ2eeAuth(UID, appRoles);
		} else if (authMethod != null &&
	           	authMethod.equalsIgnoreCase(COREID_AUTHORIZATION)) {
			initCoreIdAuth(UID);
	} else {
        	initUnknownAuth();
        }
    }

    
/**
 * <pre>
 * Sets variables to Development Testing values (for use outside the Application Server).  This method will only be called if the user
 * specifies the DSUserIdOverride and DSRolesOverride overrides.  An example of this could be:
 * -DDSUserIdOverride=USER01 -DDSFullNameOverride="Test User" -DDSRolesOverride=ROLEA,ROLEB
 *
 * DSUserIdOverride and DSRolesOverride must be specified, but DSFullNameOverride is optional as follows:
 * •  DSUserIdOverride – (required) The LDAP User Id to Override.
 * •  DSFullNameOverride – (optional) The full name of the user to override
 * •  DSRolesOverride – (required) A comma separated list of Roles you want the user to have
 * 
 * NOTE: This method sets all the variables that the other setup methods set, so it can be used INSTEAD of the other setup methods. It
 * does not apply personalization rules during development.
 * </pre>
 * @param userIdOverride  
 *        LDAP User Id to Override
 * @param fullNameOverride
 *        The full name of the user to override
 * @param rolesOverride
 *        A comma separated list of Roles you want the user to have
 */
    private void initDevAuth(String userIdOverride, String fullNameOverride,
                             String rolesOverride){
        authMethod = DEV_AUTHORIZATION;
        requestedAuthMethod = DEV_AUTHORIZATION;
        // Set user roles        
        StringTokenizer st = new StringTokenizer(rolesOverride, ",");
        ArrayList rolesList = new ArrayList();

        while(st.hasMoreTokens()){
            rolesList.add(st.nextToken().trim());
        }
        
        userRoles = 
                (String[]) rolesList.toArray(new String[0]);
        
        // UserId is set to Override
        userId=userIdOverride;
        // Set Full Name
        userName.setFullName(fullNameOverride);
        logger.debug("HMUser object created. " + this.toString());
    }

    /**
     * <pre>
     * Sets variables using the CoreID services.  An HMSecuredUser is created from either the
     * HttpServletRequest request object or a string representing the User Id or Panel Id.
     * If the user cannot be created from a request that carries no CoreID cookie, the
     * authorization is flagged to be rechecked.
     * </pre>
     * @param credentials This can be an HttpServletRequest object or a string representing 
     *         User Id or Panel Id
     */
    private void initCoreIdAuth(Object credentials) {
        authMethod = COREID_AUTHORIZATION;
        requestedAuthMethod = COREID_AUTHORIZATION;
        HMSecuredUser
            user = null;
        // Anything that is not a request is cast to String, so other credential types fail with a
        // ClassCastException.
        if (credentials instanceof HttpServletRequest) {
            try {
                user = HMSecuredUserFactory.create((HttpServletRequest) credentials);
            } catch (HMUserException e) {
                // Recheck is flagged only when the cookie is absent; a failure with the cookie
                // present is not retried.
                if (!HMOblixUser.coreIdCookieExist((HttpServletRequest) credentials)) {
                    recheckAuthorization = true;
                }
                // Catch the error and continue without name
                logger.debug("Unable to create HMSecured user - name will not be set. ");
                logger.debug("Reason: [" + e.getMessage() + "]");
                // Returning here leaves userId and userRoles null while authMethod stays
                // COREID_AUTHORIZATION, so isUserInRole returns false.
                return;
            }
        } else {
            try {
                user = HMSecuredUserFactory.create((String) credentials);
            } catch (HMUserException e) {
                // Catch the error and continue without name
                logger.debug("Unable to create HMSecured user - name will not be set. ID = " + (String) credentials);
                logger.debug("Reason: [" + e.getMessage() + "]");
                return;
            }
        }
        try {
            HMUserAttributes
                userAttr = user.getUserAttributes();
            if (userAttr == null) {
                logger.warn("User Attribute not returned from coreID service - check for call failure or bad panel ID!");
                return;
            }
            // Set UserId
            if (userAttr.getUid() != null && userAttr.getUid().length != 0) {
                // Only the first value of each multivalued attribute is used; a missing uid
                // becomes an empty string, not null.
                userId = userAttr.getUid()[0];
            } else {
                logger.warn("User ID is NULL from services call to cordID!");
                userId = "";
            }
            // Set user full name
            if (userAttr.getGivenName() != null && userAttr.getGivenName().length != 0) {
                userName.setFirstName(userAttr.getGivenName()[0]);
            } else {
                logger.warn("GivenName is NULL from services call to cordID!");
                userName.setFirstName("");
            }
            if (userAttr.getSirName() != null && userAttr.getSirName().length != 0) {
                userName.setLastName(userAttr.getSirName()[0]);
            } else {
                logger.warn("SirName is NULL from services call to cordID!");
                userName.setLastName("");
            }
            String
                mi = null;
            if (userAttr.getAttribute("middleini") != null) {
                mi = userAttr.getAttribute("middleini")[0];
            }
            if (mi != null && mi.length() > 0) {
                userName.setMiddleName(mi);
            }
            // Set the User Roles
            userRoles = user.getRoleCns();
        } catch (HMUserException e) {
            // Values set before the failure are kept; only authMethod changes, requestedAuthMethod
            // still shows what was asked for.
            authMethod = UNKNOWN_AUTHORIZATION;
            logger.error("Handling HMUserException in HMUser initialization. Switching to UNKNOWN_AUTHORIZATION.", e);
        }
        logger.debug("User object created. " + this.toString());
    }
    
    /**
     * <pre>
     * Sets variables using Directory Smart user methods. This method is used if the user hasn’t specified the DSUserIdOverride and
     * DSRolesOverride overrides and the DirectorySmart authorization method is requested. It calls HMDSUser with either userid as
     * parameter or the HttpServletRequest request object to get the user information
	  * </pre>
     * @param credentials This can be an HttpServletRequest object or a string representing 
     *         User Id or Panel Id for a HMDSUser method creation
     *
     */
    private void initDSAuth(Object credentials) {
        authMethod = DS_AUTHORIZATION;
        requestedAuthMethod = DS_AUTHORIZATION;
        HMDSUser
            dsUser = null;
        try {

            if (credentials instanceof HttpServletRequest) {
                dsUser = new HMDSUser((HttpServletRequest) credentials);
            } else {
                // A non-request credential is cast to String, as in initCoreIdAuth.
                dsUser = new HMDSUser((String) credentials);
            }

            // Set UserId
            userId = dsUser.getUserId();
            // Set user full name 
            userName.setFirstName(dsUser.getAttribute("givenname"));
            userName.setLastName(dsUser.getAttribute("sn"));
            String mi = dsUser.getAttribute("middleini");
            if (mi != null && mi.length() > 0) {
                userName.setMiddleName(mi);
            }
            // Set the User Roles
            userRoles = dsUser.getRoleCns();
        } catch (HMDSUserException e) {
            authMethod = UNKNOWN_AUTHORIZATION;
            // code 4: user not found
            if (e.getCode() == 4) {
                // This is the only case that flags recheck, so the user is rebuilt once the cookie
                // exists; other errors persist for the stored object.
                recheckAuthorization = true;
                logger.debug("Handling HMDSUserException.USER_NOT_FOUND in HMUser initialization. Switching to UNKNOWN_AUTHORIZATION.", e);
            } else {
                logger.error("Handling HMDSUserException in HMUser initialization. Switching to UNKNOWN_AUTHORIZATION.", e);
            }
        }
        logger.debug("User object created. " + this.toString());
    }
    
    /**
     * <pre>
     * Sets variables to use the J2EE authentication method.
     * The HTTPServletRequest object is needed to create a user using J2EE.  It throws the error indicated below if the credentials are not a request object.
     * </pre>
     * @param credentials
     *           The HttpServletRequest object representing a HTTP request
     * @param appRoles
     *           The array of roles that are defined in your application.
     */
    private void initJ2eeAuth(Object credentials, String[] appRoles) {
		HttpServletRequest req=null;
		// instanceof is false for null, so a null request also reaches the RuntimeException below.
		if (credentials instanceof HttpServletRequest) {
			req = (HttpServletRequest) credentials;
	        authMethod = J2EE_AUTHORIZATION;
	        requestedAuthMethod = J2EE_AUTHORIZATION;
	        ArrayList rolesList = new ArrayList();
	
	        // get the userId
	        if (req != null) {
	            userId = req.getRemoteUser();
	            if (appRoles != null && appRoles.length != 0) {
	                int
	                k = appRoles.length;
	                for (int i = 0; i < k; i++) {
	                    // Roles are limited to the configured appRoles that the container
	                    // confirms: appRoles {CWRL, NURL} for a user only in NURL gives {NURL}.
	                    if (req.isUserInRole(appRoles[i])) {
	                        rolesList.add(appRoles[i]);
	                    }
	                }
	            }
	        }
	        // Null or empty appRoles yields an empty array, not null; rebinding the parameter does
	        // not change the caller's array.
	        userRoles = appRoles = (String[]) rolesList.toArray(new String[0]);
	        
	        // add user's full name attributes to userName member variable
	        HMSecuredUser
	            user = null;
	        try {
	            user = HMSecuredUserFactory.create(req);
	        } catch (HMUserException e) {
	            // Catch the error and continue without name
	            logger.debug("Unable to create HMSecured user - name will not be set. ");
	            logger.debug("Reason: [" + e.getMessage() + "]");
	            // userId and roles are already set, so this failure only leaves the name unset.
	            return;
	        }
	        HMUserAttributes
	            userAttributes = null;
	        userAttributes = user.getUserAttributes();
	        if (userAttributes == null) {
	            logger.debug("User attributes not returned - name will not be set. ");
	            return;
	        }
	        userName.setFirstName(getStringValue(userAttributes.getGivenName()));
	        userName.setLastName(getStringValue(userAttributes.getSirName()));
	        String
	            mi = getStringValue(userAttributes.getAttribute("middleini"));
	        if (mi != null && mi.length() > 0) {
	            userName.setMiddleName(mi);
	        }
	        logger.debug("User object created. " + this.toString());
		} else {
			    throw new RuntimeException("J2EE Security - Requires a HttpServletRequest, HMUser cannot verify roles for user without it. ");
			}
	    
    }
    
 
    /**
     * <pre>
     * The default method - basically used in instances the values have not
     * been defined via Httpservletrequest or via user id or panel id or developer test cases 
     * </pre>
     */
    private void initUnknownAuth() {
        authMethod = UNKNOWN_AUTHORIZATION;
        requestedAuthMethod = UNKNOWN_AUTHORIZATION;
        userId = null;
        userRoles = null;
        logger.debug("User object created. " + this.toString());
    }
    
    /**
     * <pre>
     * </pre>
     * Non-accessible to developers
     * @param  s retrieves the attribute values based on index passed 
     *        For J2EE we will get only the first value
     * @return Returns zeroth element of the attribute value array. Returns an empty string if the attribute is null.
     */
    private String getStringValue(String[] s){
    	// A null or empty array gives an empty string; otherwise the first element is returned.
    	if (s == null || s.length == 0)
            return "";
        else
            return s[0];
    }
    
    /**
     * <pre>
     * Determines if the user is in the specified role. 
     * Developer is advised to use the Personalization Helper class to initialize
     * more robust process in case the personalization file is changed dynamically
     * </pre>
     * @param role
     *        The specified role to check to be compared with userRoles[]
     * @return true or false
     * 
     */
    public boolean isUserInRole(String role) {
	    boolean isUserInRole = false;
	    boolean roleFound = false;
	
	    // UNKNOWN_AUTHORIZATION always answers false, even if roles are held; otherwise the match
	    // is exact and case-sensitive, stopping at the first hit.
	    if (authMethod == null || authMethod.equals(UNKNOWN_AUTHORIZATION) ||
	        role == null || userRoles == null) {
	        isUserInRole = false;
	    } else {
	        for (int i = 0; i < userRoles.length && !roleFound; i++) {
	            if (role.equals(userRoles[i])) {
	                roleFound = true;
	            }
	        }
	    if (roleFound) {
	            isUserInRole = true;
	        }
	    }
	    return isUserInRole;
	}
    
    /**
	 * <pre>
	 * Return the user id of the current user, or null if the user has not been
     * authenticated.
	 * </pre>
	 * @return Returns the  User Id
	 */
    public String getUserId() {
        return userId;
    }

    /**
     * <pre>
     * Returns the authMethod variable value
     * </pre>
     * @return  The type of authentication method used to retrieve user info.
     * For example - DirectorySmart or J2EE or Development
     */
    public String getAuthMethod() {
        return authMethod;
    }

    /**
     * <pre>
     * Returns the userRoles list.
     * </pre>
     * @return The array of Role CNs for the user in the current application context
     */
    public String[] getUserRoles() {
        // Returns the held array itself, so changes by the caller are visible here.
        return userRoles;
    }

    /**
     * <pre>
     * Verbose toString method for this object
     * </pre>
     */
    public String toString() {
        StringBuffer
            sb = new StringBuffer();
        sb.append("UserId= ");
        sb.append(userId);
        sb.append(". Full user name=");
        sb.append(userName.getFullName());
        sb.append(". AuthMethod=");
        sb.append(authMethod);
        sb.append(". Roles: ");
        // Each role is followed by ", ", including the last one.
        if (userRoles != null) {
            int
            k = userRoles.length;
            for (int i = 0; i < k; i++) {
                sb.append(userRoles[i]).append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * <pre>
     * Gets the full name of the user.
     * </pre>
     * @return The user's first, middle and last name as a name data type
      @see com.telbemex.base.datatypes.PersonName
     */
    public PersonName getUserName() {
        // Returns the held PersonName, not a copy.
        return userName;
    }

    /**
     * <pre>
     * Gets the flag to determine whether to recheck authorization
     * </pre>
     * @return The flag value of recheckAuthorization
     */
    public boolean getRecheckAuthorization() {
        return recheckAuthorization;
    }

    /**
     * <pre>
     * Sets the flag to determine whether to recheck authorization
     * </pre>
     * @param recheckAuthorization
     *      
     */
    public void setRecheckAuthorization(boolean recheckAuthorization) {
        this.recheckAuthorization = recheckAuthorization;
    }
    
    /**
     * <pre>
     * Gets the RequestedAuthMethod being asked by the user
     * </pre>
     * @return The value of requestedAuthMethod
     */
    public String getRequestedAuthMethod() {
        return requestedAuthMethod;
    }

    
}
