/*
 * Resolves JNDI names against a chosen naming server and stores each result in the shared
 * ServiceLocator singleton's cache, under a key made of the server URL followed by the name. The
 * constructors build the InitialContext, passing a factory class and provider URL only when they
 * differ from the default markers, so the defaults fall back to the environment's own JNDI
 * settings. Callers that need an authenticated session must call a setCredentials overload before
 * login, which contacts the naming context and then does a JAAS login with the stored id, realm
 * and password. getObject reads the shared cache first and does a lookup only on a miss.
 */
package com.telbemex.base.servicelocator;

import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

public final class RemoteServiceLocator {

    /**
     * Marker for the JNDI environment's own provider URL: initialize leaves PROVIDER_URL unset
     * only when given exactly this string.
     */
    public static final String DEFAULT_PROVIDER_URL = "IIOP:///";
    /**
     * Marker for the JNDI environment's own factory: initialize leaves INITIAL_CONTEXT_FACTORY
     * unset for this value or null.
     */
    public static final String DEFAULT_CONTEXT = "default";
    /**
     * Factory class names a caller may pass as initialContextFactory; initialize puts them into
     * the environment unchanged.
     */
    public static final String WSN_CONTEXT = "com.ibm.websphere.naming.WsnInitialContextFactory";
    public static final String CN_CONTEXT = "com.ibm.ejs.ns.jndi.CNInitialContextFactory";   
    
    protected InitialContext ic;
    /**
     * Kept as passed, including the default marker, and used as the prefix of every cache key, so
     * the same name on two servers gives two entries.
     */
    private String jndiServerUrl; 
    
    private boolean initialized = false;
    /**
     * Set by either setCredentials overload and never cleared; login throws until it is true.
     */
    private boolean credentialsSet = false;
    private String pw;
    private String id;
    private String securityRealm = null;
    private LoginContext lLoginContext = null;     
    private static RemoteServiceLocator locator;
    private static Logger logger = Logger.getLogger(RemoteServiceLocator.class);  
    
    public RemoteServiceLocator(String providerURL, String initialContextFactory) 
        throws ServiceLocatorException {
         // Both constructors start with a default id and password; setCredentials(realm) keeps
         // them and the three-argument overload replaces them.
         pw = "PASSWORD_PLACEHOLDER";
         id = "wpsadmin";
         initialize(providerURL, initialContextFactory);
    }
    
    public RemoteServiceLocator(String providerURL) 
        throws ServiceLocatorException {
         pw = "PASSWORD_PLACEHOLDER";
         id = "wpsadmin";
         initialize(providerURL, DEFAULT_CONTEXT);
    }    
    
    private void initialize(String providerURL, String initialContextFactory) 
        throws ServiceLocatorException {
        try {
            Properties props = new Properties();
            // A null factory or DEFAULT_CONTEXT adds nothing, so the context factory comes from
            // the JNDI environment.
            if (initialContextFactory != null && !initialContextFactory.equals(DEFAULT_CONTEXT)) {
                props.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            }
            // providerURL must not be null: equals would throw a NullPointerException, which the
            // catch below wraps in a ServiceLocatorException.
            if (!providerURL.equals(DEFAULT_PROVIDER_URL)) {
                props.put(Context.PROVIDER_URL, providerURL);
            }
            jndiServerUrl = providerURL;
            // With nothing to override, the no-argument constructor is used, so the environment
            // reads only system properties and JNDI resource files.
            if (props.isEmpty()) {
                ic = new InitialContext();
            } else {
                ic = new InitialContext(props);
            }         
        } catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            throw new ServiceLocatorException(e);
        }         
    }
    
    /* login to the security realm */
    public void login() 
        throws ServiceLocatorException {                
        // Fails before any naming or login call, so nothing is contacted without credentials.
        if (!credentialsSet) {
            throw new ServiceLocatorException("Credentials not set");
        }
        try{ 
            // Looking up the empty name contacts the naming service before the login; a failure
            // there is logged and wrapped from the NamingException branch.
            ic.lookup("");
            /*
             * Create a Login Context, and do a JAAS login to the security
             * realm.
             */
            lLoginContext = new LoginContext("WSLogin",
                    new WSCallbackHandlerImpl(id, securityRealm, pw));
            logger.debug("Created LoginContext!");
            logger.debug("Logging in to WAS JNDI!");
            // Uses the "WSLogin" JAAS configuration; a LoginException is logged twice (message,
            // then exception) and rethrown wrapped.
            lLoginContext.login();
            logger.debug("Login successful!");
        } catch (LoginException e) {
            logger.error("Error Logging in to WAS JNDI! "+e.getMessage());
            logger.error(e);         
            throw new ServiceLocatorException(e);     
        } catch (NamingException ne) {
            logger.error("Error looking up empty object! "+ne.getMessage());
            logger.error(ne);
            throw new ServiceLocatorException(ne);
        }
    }
    
    public void setCredentials(String pSecurityRealm, String pUserid, String pPassword) {
        credentialsSet = true;
        pw = pPassword;
        id = pUserid;
        securityRealm = pSecurityRealm;        
    }
    
    /**
     * Sets only the realm; id and password keep the constructor defaults or the values from an
     * earlier three-argument call.
     */
    public void setCredentials(String pSecurityRealm) {
        credentialsSet = true;
        securityRealm = pSecurityRealm;        
    }    
    
    /* objects are cached in the shared ServiceLocator under the server url plus the name */
    public Object getObject(String objectName) 
        throws ServiceLocatorException {
        Object object = null;
        String objectKey = getObjectKey(objectName);
        // If no singleton exists yet, this creates one through the plain getInstance(), with no
        // login.
        ServiceLocator sl = ServiceLocator.getInstance();
        try {
             
            if (sl.existInCache(objectKey)) {
                object = sl.getObject(objectKey);
            } else {
                logger.debug("Lookup KEY = "+objectKey);
                object = ic.lookup(objectName);
                // The two-argument add does not replace, so if the key appeared after the check,
                // the earlier entry stays cached and this call still returns its own lookup.
                sl.addObjectToCache(objectKey, object);
            }
        } catch (NamingException ne) {           
            logger.error("NamingException in RemoteServiceLocator while getting an Object. objectName="+objectName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in RemoteServiceLocator while getting an Object. objectName="+objectName, e);
            throw new ServiceLocatorException(e);
        } 
        return object;    
    } 

    public String getObjectKey(String objectName) {
        // Plain concatenation with no separator; both overloads must build keys the same way for
        // cache hits to match.
        return new StringBuffer(jndiServerUrl).append(objectName).toString();
    }
   
    /**
     * Lets code without an instance build the same key, for example to check or remove an entry in
     * the shared cache.
     */
    public static String getObjectKey(String jndiServerUrl, String objectName) {
        return new StringBuffer(jndiServerUrl).append(objectName).toString();
    }
}
