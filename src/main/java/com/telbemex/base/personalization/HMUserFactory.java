package com.telbemex.base.personalization;

import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMOblixUser;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The HMUserFactory is responsible for creating and managing HMUser objects. It can be used by any
 * application in the front end or the back end, as all they need is a String userId to be
 * passed. In applications where the front end and the back end reside in different systems, the
 * userId should be passed from one tier to the other with every method invoked by the front end. 
 * 
 */
public class HMUserFactory {
    // Logger
    private static Logger logger =
        Logger.getLogger(HMUserFactory.class.getName());


    /**
     * <pre>
     * 1) Get the HMUser attribute object from the session
     * 2) If authorization is to be rechecked and the authentication cookie now exists,
     * discard the stored HMUser object
     * 3) If the HMUser object is null, get the authMethod from the Personalization Factory
     * and create a new HMUser object using it
     * 4) set the refreshed  HMUser object as attribute.
     * 5) return the HMUser object
     * </pre>
     *
     * @param  request see full description
     * @return Returns the HMUser object based on the current authMethod.
     */
    public static HMUser getHMUser(HttpServletRequest request) {
        HMUser
            user = null;
        String
            authMethod = null;
        String[] appRoles = null;
        // getSession() creates a session if none exists, so the user is always stored per session.
        user = (HMUser) request.getSession().getAttribute("HMUser");
        // Only DS_AUTHORIZATION and COREID_AUTHORIZATION users are ever rebuilt; while the cookie
        // is still missing, the stored user is returned unchanged.
        if (user != null && user.getRecheckAuthorization()) {
            // need to mark user as null so that it is reset below:
            if (user.getRequestedAuthMethod().equals(HMUser.DS_AUTHORIZATION)) {
                // Once the Directory Smart cookie exists, rebuild the user.
                if (HMDSUser.dirSmartCookieExist(request)) {
                    // Removed and nulled so the block below builds and stores a fresh user.
                    request.getSession().removeAttribute("HMUser");
                    user = null;
                }
            } else if (user.getRequestedAuthMethod().equals(HMUser.COREID_AUTHORIZATION)) {
                // Once the CoreID cookie exists, rebuild the user.
                if (HMOblixUser.coreIdCookieExist(request)) {
                    request.getSession().removeAttribute("HMUser");
                    user = null;
                }
            } 
        }
        if (user == null) {
            try {
                PersonalizationRulesFactory
                    perRuleFactory = new PersonalizationRulesFactory();
                PersonalizationRules
                    rules = perRuleFactory.getPersonalizationRules();
                // The rules factory caches the parsed file, so creating a new factory per call
                // does not reparse it.
                authMethod = rules.getAuthMethod();
                appRoles = rules.getAppRoles();
                user = new HMUser(request, authMethod, appRoles);
                request.getSession().setAttribute("HMUser", user);   
            } catch (PersonalizationException ex) {
                logger.error("Handlling PersonalizationException getHMUser(Request req)",
                             ex);
                // This fallback user has recheck false, so it stays in the session; system
                // overrides still apply, because the constructor checks them first.
                user =
new HMUser(request, HMUser.UNKNOWN_AUTHORIZATION, null);
                request.getSession().setAttribute("HMUser", user);
                logger.debug("Authorization Method: " + authMethod);
            }
        }
        return user;
    }


    /**
    * <pre>
    *   Creates the HMUser object from a Unique Identifier (User Id or Panel Id)
    *   instead of an HttpServletRequest.
    * </pre>
    *
    * @param  UID the User Id or Panel Id of the user
    * @return Returns the HMUser object based on the current authMethod
    */
    public static HMUser getHMUser(String UID){
        HMUser
            user = null;
        String
           authMethod = null;
        String[] appRoles = null;
        try {
                PersonalizationRulesFactory
                    perRuleFactory = new PersonalizationRulesFactory();
                PersonalizationRules
                    rules = perRuleFactory.getPersonalizationRules();
                authMethod = rules.getAuthMethod();
                appRoles = rules.getAppRoles();
                // Nothing is cached here: each call builds a new user from the UID.
                user = new HMUser(UID, authMethod, appRoles);
        } catch (PersonalizationException ex) {
            logger.error("Handlling PersonalizationException getHMUser(String UID)",
                             ex);
            user =  new HMUser(UID, HMUser.UNKNOWN_AUTHORIZATION, null);
        }
        return user;
    }
}
