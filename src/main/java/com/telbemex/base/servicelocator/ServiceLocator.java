/*
 * Process-wide singleton that resolves JNDI names through one InitialContext and keeps the results
 * in a synchronized map keyed by name. The first getInstance overload called decides which
 * constructor builds the singleton; later calls of any overload return that same instance and
 * ignore their arguments. The login variants contact the naming service and do a JAAS login before
 * the cache is created. Each typed getter follows the same check-cache, lookup, store steps and
 * differs only in its cast, while getString always does a lookup. The cache methods let other
 * classes, such as RemoteServiceLocator, store entries under their own keys.
 */
package com.telbemex.base.servicelocator;

import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

public class ServiceLocator {
    
    private InitialContext ic;
    private LoginContext lLoginContext = null;     
    /**
     * The synchronized wrapper makes each single get, put or containsKey atomic, but a getter's
     * check and put are separate steps: two threads that both miss both do a lookup, and the later
     * put stays.
     */
    private Map cache;
    private static ServiceLocator locator;
    private static Logger logger = Logger.getLogger(ServiceLocator.class);
    
    /**
     * Plain context with no login; the cache is created only after the InitialContext succeeds.
     */
    private ServiceLocator() throws ServiceLocatorException {
        try {
            ic = new InitialContext();
            cache = Collections.synchronizedMap(new HashMap());
        } catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            throw new ServiceLocatorException(e);
        } 
    }
    
    /**
     * Logs in with the default id and password in the given realm.
     */
    private ServiceLocator(String pSecurityRealm) throws ServiceLocatorException {
        try {
            ic = new InitialContext(); 
           
            /* Create a Login Context, and do a JAAS login to the security
             * realm.
             */
            ic.lookup("");
            
            // The callback handler supplies id, realm and password to the "WSLogin" JAAS
            // configuration.
            lLoginContext = new LoginContext("WSLogin",
                    new WSCallbackHandlerImpl("wpsadmin", pSecurityRealm, "PASSWORD_PLACEHOLDER"));
            logger.debug("Created LoginContext!");
            logger.debug("Logging in to WAS JNDI!");
            lLoginContext.login();
            logger.debug("Login successful!");
            
            // Created only after a successful login; if any step throws, getInstance leaves
            // locator null, so a later call tries again.
            cache = Collections.synchronizedMap(new HashMap());
        } catch (LoginException le) {
            throw new ServiceLocatorException(le);
        } catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        }
    }

    /**
     * Same login steps as the realm-only constructor, but with caller-supplied id and password.
     */
    private ServiceLocator(String pSecurityRealm, String pUserid, String pPassword) 
        throws ServiceLocatorException {
        try {
            ic = new InitialContext(); 
           
            /* Create a Login Context, and do a JAAS login to the security
             * realm.
             */
            ic.lookup("");
            
            lLoginContext = new LoginContext("WSLogin",
                    new WSCallbackHandlerImpl(pUserid, pSecurityRealm, pPassword));
            logger.debug("Created LoginContext!");
            logger.debug("Logging in to WAS JNDI!");
            lLoginContext.login();
            logger.debug("Login successful!");
            
            cache = Collections.synchronizedMap(new HashMap());
        } catch (LoginException le) {
            throw new ServiceLocatorException(le);
        } catch (NamingException ne) {
            throw new ServiceLocatorException(ne);
        }
    }    

    /**
     * Example: if getInstance() runs first, a later getInstance("realm", "u", "p") returns that
     * unauthenticated instance and does no login.
     */
    public static synchronized ServiceLocator getInstance() 
        throws ServiceLocatorException {
        if (locator == null) {
            locator = new ServiceLocator();
        }
        return locator;
    }
    
    public static synchronized ServiceLocator getInstance(String pSecurityRealm)
            throws ServiceLocatorException {
        if (locator == null) {
            locator = new ServiceLocator(pSecurityRealm);
        }
        return locator;
    }

    /**
     * Credentials are used only when this call creates the singleton.
     */
    public static synchronized ServiceLocator getInstance(String pSecurityRealm, String pUserid, String pPassword)
            throws ServiceLocatorException {
        if (locator == null) {
            locator = new ServiceLocator(pSecurityRealm, pUserid, pPassword);
        }
        return locator;
    }
    
    /**
     * narrow turns the looked-up reference into the className type; a cache hit returns the stored
     * narrowed home and skips both lookup and narrowing.
     */
    public EJBHome getRemoteHome(String jndiHomeName, Class className) 
        throws ServiceLocatorException {
        EJBHome home = null;
        try {
            if (cache.containsKey(jndiHomeName)) {
                home = (EJBHome) cache.get(jndiHomeName);
            } else {
                Object objref = ic.lookup(jndiHomeName);
                // If the bound object cannot be narrowed to className, the exception is logged and
                // wrapped by the generic catch.
                Object obj = PortableRemoteObject.narrow(objref, className);
                home = (EJBHome) obj;
                cache.put(jndiHomeName, home);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting an EJB Remote Home. jndiHomeName="+jndiHomeName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting an EJB Remote Home. jndiHomeName="+jndiHomeName, e);
            throw new ServiceLocatorException(e);
        }          
        return home; 
    }
    
    public QueueConnectionFactory getQueueConnectionFactory(String qConnFactoryName) 
        throws ServiceLocatorException {
        QueueConnectionFactory factory = null;
        try {
            // Keys are shared by every getter, so an entry stored under this name by another
            // getter fails the cast here and is wrapped as a ServiceLocatorException.
            if (cache.containsKey(qConnFactoryName)) {
                factory = (QueueConnectionFactory) cache.get(qConnFactoryName);
            } else {
                factory = (QueueConnectionFactory) ic.lookup(qConnFactoryName);
                cache.put(qConnFactoryName, factory);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting a Queue Connection Factory. qConnFactoryName="+qConnFactoryName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting a Queue Connection Factory. qConnFactoryName="+qConnFactoryName, e);
            throw new ServiceLocatorException(e);
        } 
        return factory; 
    }
    
    public Queue getQueue(String queueName) 
        throws ServiceLocatorException {
        Queue queue = null;
        try {
            if (cache.containsKey(queueName)) {
                queue = (Queue) cache.get(queueName);
            } else {
                // A bound object that is not a Queue throws ClassCastException before the put, so
                // nothing is cached for that name.
                queue = (Queue) ic.lookup(queueName);
                cache.put(queueName, queue);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting a Queue. queueName="+queueName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting a Queue. queueName="+queueName, e);
            throw new ServiceLocatorException(e);
        } 
        return queue; 
    }
    
    public TopicConnectionFactory getTopicConnectionFactory(String topicConnFactoryName) 
        throws ServiceLocatorException {
        TopicConnectionFactory factory = null;
        try {
            if (cache.containsKey(topicConnFactoryName)) {
                factory = (TopicConnectionFactory) cache.get(topicConnFactoryName);
            } else {
                factory = (TopicConnectionFactory) ic.lookup(topicConnFactoryName);
                cache.put(topicConnFactoryName, factory);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting a Topic Connection Factory. topicConnFactoryName="+topicConnFactoryName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting a Topic Connection Factory. topicConnFactoryName="+topicConnFactoryName, e);
            throw new ServiceLocatorException(e);
        } 
        return factory; 
    }
    
    public Topic getTopic(String topicName) 
        throws ServiceLocatorException {
        Topic topic = null;
        try {
            if (cache.containsKey(topicName)) {
                topic = (Topic) cache.get(topicName);
            } else {
                topic = (Topic) ic.lookup(topicName);
                cache.put(topicName, topic);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting a Topic. topicName="+topicName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting a Topic. topicName="+topicName, e);
            throw new ServiceLocatorException(e);
        } 
        return topic; 
    }
    
    public URL getUrl(String urlName)  
        throws ServiceLocatorException {
        URL url = null;
        try {
            if (cache.containsKey(urlName)) {
                url = (URL) cache.get(urlName);
            } else {
                // Only a bound java.net.URL passes the cast; a bound String fails and is wrapped.
                url = (URL) ic.lookup(urlName);
                cache.put(urlName, url);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting an URL. urlName="+urlName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting an URL. urlName="+urlName, e);
            throw new ServiceLocatorException(e);
        } 
        return url;         
    }
    
    /**
     * No cast, so any bound object is returned and cached under the name as given, with no server
     * prefix.
     */
    public Object getObject(String objectName) 
        throws ServiceLocatorException {
        Object object = null;
        try {
            if (cache.containsKey(objectName)) {
                object = cache.get(objectName);
            } else {
                object = ic.lookup(objectName);
                cache.put(objectName, object);
            }
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting an Object. objectName="+objectName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting an Object. objectName="+objectName, e);
            throw new ServiceLocatorException(e);
        } 
        return object;    
    }
    
    /* strings are always looked up, never cached */
    public String getString(String stringName) 
        throws ServiceLocatorException {
        String string = null;
        try {
            // Each call does a lookup; a bound value that is not a String fails the cast and is
            // wrapped.
            string = (String) ic.lookup(stringName);
        } catch (NamingException ne) {
            logger.error("NamingException in ServiceLocator while getting an String. stringName="+stringName, ne);
            throw new ServiceLocatorException(ne);
        } catch (Exception e) {
            logger.error("Exception in ServiceLocator while getting an String. stringName="+stringName, e);
            throw new ServiceLocatorException(e);
        }         
        return string;
    }
    
    public boolean existInCache(String objectName) {
        return cache.containsKey(objectName); 
    }
    
    /**
     * With replace true the new value overwrites an existing entry; with false the existing entry
     * stays and only a warning is logged.
     */
    public void addObjectToCache(String objectName, Object object, boolean replace) {
        if (cache.containsKey(objectName)) {
            if (replace) {
                removeObjectFromCache(objectName);
                cache.put(objectName, object);
            } else {
                logger.warn("Object "+objectName+" already exist in cache: not added");
            }
        } else {
            cache.put(objectName, object);
        }
    }
    
    /**
     * Never overwrites: a duplicate key keeps the first value.
     */
    public void addObjectToCache(String objectName, Object object) {
        addObjectToCache(objectName, object, false);        
    } 
    
    /**
     * Does nothing if the name is absent.
     */
    public void removeObjectFromCache(String objectName) {
        if (cache.containsKey(objectName)) {
            cache.remove(objectName);
        } 
    } 
    
    /**
     * Drops every entry, including those RemoteServiceLocator added, so the next request for any
     * name does a fresh lookup.
     */
    public void clearCache() {
        cache.clear();
    }
}
