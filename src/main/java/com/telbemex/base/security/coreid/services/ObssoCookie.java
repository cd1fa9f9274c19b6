/*
 * Wraps the Access SDK session API behind static methods that log a user in, check a token's
 * session status, authorize a URL for a token, read the user identity from a token or from the
 * ObSSOCookie request cookie, log a session off, and build the cookie string. The static
 * initializer picks one of two modes: local mode initializes ObConfig and calls ObUserSession
 * directly, and remote mode only reads an endpoint URL. authenticate and getSessionStatus route on
 * that choice to their Locally or Remotely variants, and the remote ones call a token web service
 * with an encrypted request token. Most public methods first call checkInitialization, so they
 * throw when the initializer did not finish. All state is static: isLocal, initialized, the SDK
 * install directory and the endpoint.
 */
package com.telbemex.base.security.coreid.services;

import com.telbemex.base.security.Encryptor;
import com.telbemex.base.security.EncryptorKeyException;
import com.telbemex.base.security.coreid.dsm.webservice.HMTokenServiceServiceLocator;
import com.telbemex.base.security.coreid.dsm.webservice.HMTokenService_PortType;
import com.oblix.access.ObAccessException;
import com.oblix.access.ObAuthenticationScheme;
import com.oblix.access.ObConfig;
import com.oblix.access.ObResourceRequest;
import com.oblix.access.ObUserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

/**
 * This class is used to create ssoSessions
 *
 */
public class ObssoCookie {

   //Web service request token
   public static String DSMWSTOKEN = "DSMTOKENREQUEST";
   /**
    * Key given to Encryptor in both remote methods; it encrypts DSMWSTOKEN and, in
    * authenticateRemotely, the password sent to the web service.
    */
   private static String REMOTEKEY = "REMOTE_KEY_PLACEHOLDER";

   /** Debug log */
   private static Logger logger = Logger.getLogger(ObssoCookie.class.getName());
   
   
   /**
    * Holds the sentinel NOTSET until the initializer reads the directory from OblixProperties;
    * null there means the no-argument ObConfig.initialize() is used instead.
    */
   private static String accessSDKinstalldir  = "NOTSET";
   /**
    * Set only in remote mode, to the property file's endpoint URL, or to an empty string when that
    * read fails; the remote methods read the URL again from OblixProperties rather than using this
    * field.
    */
   private static String endPoint = "NOTSET";
   /**
    * Fixed once by the static initializer; true routes authenticate and getSessionStatus to the
    * SDK calls, false routes them to the web service.
    */
   private static boolean isLocal = true;

   /**
    * Resource path that authenticateLocally logs in against when it builds its ObResourceRequest.
    */
   private static final String SECURED_RESOURCE  = "/access/oblix";
   /**
    * Return codes of the getSessionStatus methods; the remote path returns the service's int
    * unchanged, so it must use the same numbering.
    */
   public static final int SESSION_VALID           = 0;
   public static final int SESSION_INVALID         = 1;
   public static final int SESSION_EXPIRED         = 2;
   public static final int SESSION_STATUS_UNKNOWN  = 3;


   /**
    * Becomes true after ObConfig initializes in local mode, or as soon as remote mode is chosen;
    * checkInitialization throws while it is false, and finalize resets it.
    */
   private static boolean initialized = false;

   /**
    * Constructor to this class.  Not used
    */
    private ObssoCookie() {
       // NOT USED
    }
   /**
    * Static initialize
    */
   static {
	     // CODEIDLOCAL is normalized to yes only for true or yes in any letter case; null or any
	     // other value gives no.
	     String local = System.getProperty("CODEIDLOCAL");
	     if(local == null) {
			 local="no";
	     }else if (local.equalsIgnoreCase("true")||local.equalsIgnoreCase("yes")) {
			 local = "yes";
		 } else {
	         local = "no";
		 }
        if (!initialized ) {
            try{
            	// Local mode is chosen when either the properties ask for local creation or the
            	// system property said yes; a failure to read the properties also falls back to
            	// local mode.
            	if (OblixProperties.create().getLocally() || (local.equals("yes"))) {
					   isLocal = true;
				}
				else {
					isLocal = false;
				}
            }
            catch(OblixManagerException e){
            	isLocal = true;
            }
            if (isLocal){
	            try {
	                // The directory is read only while it still holds the sentinel; a read failure
	                // sets null, so the branch below calls ObConfig.initialize() without a
	                // directory.
	                if (accessSDKinstalldir.equals("NOTSET")) {
	                	try{
	                		accessSDKinstalldir = OblixProperties.create().getAccessSDKInstallDir();
	                	}
	                	catch(OblixManagerException e){
	                		accessSDKinstalldir=null;
	                	}
	                }
	                logger.debug("Initializing Access Server");
	                if (accessSDKinstalldir == null){
	                	ObConfig.initialize();
	                }
	                else{
	                	File dir = new File(accessSDKinstalldir);
	        			// A path that is not an existing directory throws out of the static
	        			// initializer, so the class fails to initialize and later uses of it fail
	        			// as well.
	        			if (dir == null || !dir.isDirectory()) {
	        				logger.error("Failure to locate AccessSDK install directory: " + accessSDKinstalldir);
	        				throw new RuntimeException("Failure to locate AccessSDK install directory: " + accessSDKinstalldir);	           					
	        			}
	                	ObConfig.initialize(accessSDKinstalldir);
	                }
	
	                logger.debug("Initialized Access Server: NAPVersion: "
	                        + ObConfig.getNAPVersion() + ", SDKVersion: " + ObConfig.getSDKVersion());
	                // Reached only when ObConfig initialization succeeded; an ObAccessException is
	                // just logged, which leaves initialized false, so later calls throw in
	                // checkInitialization.
	                initialized = true;
	            } catch(ObAccessException e) {
	               logger.error(e);
	            }
               } else {
                   	try{ 
                   		// Remote mode marks the class initialized before reading the endpoint, so
                   		// it counts as initialized even when that read fails and endPoint ends up
                   		// empty.
                   		initialized = true;
                   		logger.info("Invoking this method will not work in a production environment! ");
                   		logger.info("The telbemex.coreid.obssoLocalCreation property needs to be set to true. ");
                   		// This field is only logged; the remote methods look the URL up again on
                   		// each call.
                   		endPoint = OblixProperties.create().getEndPointURL();
                   		logger.debug("end point set to " + endPoint);
                   	}
                   	catch(OblixManagerException e){
                   		logger.error("ENDPPOINT NOT FOUND IN PROPERTY FILE!");
                   		logger.error(e);
                   		endPoint = "";
                   	}
                   	
                }
        } else {
            logger.debug("Initialize already completed");
        }
    }

    /**
     * This method takes a user name and password and tries to authenticate it into the system.
     *
     * Will create a session and return the token associated with it.
     * @param userName - String user name
     * @param password - String user password
     * @return -String the token associated to the session that is created
     *
     */
    public static String authenticate(String userName, String password) {

		// The route depends on isLocal, fixed at class load; the local path returns null on
		// failure, while the remote path returns an empty string when the service call throws.
		if(isLocal){ 
    		return authenticateLocally(userName, password); 
		}
		else{
			return authenticateRemotely(userName, password);  
		}
    	
    }
    
    /**
     * Builds a userid/password credential table and opens an ObUserSession against
     * SECURED_RESOURCE. The session token is returned only when the status is 1, which
     * getUserStatusDescription names LOGGEDIN. Any other status, or an ObAccessException, yields
     * null; for example a session reporting 103 (ERR_WRONG_PASSWORD) returns null.
     */
    public static String authenticateLocally(String userName, String password) {
    	
    	checkInitialization();
        String token = null;
        ObResourceRequest resReq = null;

        ObUserSession user = null;
        Hashtable cred = new Hashtable();
        // userid and password are the credential keys handed to the ObUserSession constructor
        // below.
        cred.put("userid", userName);
        cred.put("password", password);

        logger.debug("Authenticating user " + userName + " password #######");
        
        try {

            logger.debug("Creating Resource " + SECURED_RESOURCE );
            resReq = new ObResourceRequest("HTTP", SECURED_RESOURCE , "GET");

            // The protection check and the scheme dump run only when debug logging is on, so they
            // add SDK calls only in that case.
            if (logger.isDebugEnabled()) {
               if (resReq.isProtected()) {
                  logger.debug("Resource Created " + resReq.getResourceType() + ": " + resReq.getResource()
                        + " is protected" );
               } else {
                  logger.debug("Resource Created " + resReq.getResourceType() + ": " + resReq.getResource()
                        + " is unprotected" );
               }

               showAuthenticationScheme(resReq);
            }


            logger.debug("Creating User Session for  " + userName);
            // The login happens in this constructor, and its outcome is read from getStatus below.
            user = new ObUserSession(resReq, cred, null);

            if (logger.isDebugEnabled() && user != null) {
                logger.debug("User Session Created Status is  = " + user.getStatus() + " "
                   + getUserStatusDescription(user.getStatus()));

            }

            // 1 = LOGGEDIN
            if (user != null && user.getStatus() == 1) {
               // This token is the value that getObSSOCookie puts in the cookie and that the
               // token-based methods here turn back into a session.
               token = user.getSessionToken();
               logger.debug("Token created");
               
            }

            if (token == null) {
               logger.debug("User Session could not be created");
            }
        } catch(ObAccessException oe) {
           logger.error(oe);
        }

        user = null;
        resReq = null;

        return token;
    }

    
    /**
     * Calls the token web service at the endpoint URL read from OblixProperties. It passes the
     * environment, DSMWSTOKEN encrypted with REMOTEKEY as the request token, the user name, and
     * the encrypted password. A RemoteException or ServiceException is logged and leaves the
     * empty-string result. A failed endpoint read is logged, and the call goes ahead without
     * setting the address.
     */
    public static String authenticateRemotely(String userName, String password) {
       
      	checkInitialization();
      	logger.debug("Retrieving token remotely");
      	// The HMEnvironment system property is sent as the service's environment argument, or the
      	// string none when it is unset.
      	String env = System.getProperty("HMEnvironment");
      	if (env == null) {
      		env = "none";
      	}
    	Encryptor en = null;
    	String token = "";
    	try {
			en = new Encryptor(REMOTEKEY);
		} catch (EncryptorKeyException e) {
			logger.error(e);
		}
		String secToken = en.encrypt(DSMWSTOKEN);
			
		HMTokenServiceServiceLocator loc = new HMTokenServiceServiceLocator();
		try {
			loc.setHMTokenServiceEndpointAddress(OblixProperties.create().getEndPointURL());
		} catch (OblixManagerException e1) {
			logger.error(e1);
		}
		HMTokenService_PortType service = null;
		try {
			service = loc.getHMTokenService();
		
			// Only the password is encrypted; the user name is sent as given.
			token = service.getToken(env,secToken,userName, en.encrypt(password));
		} catch (RemoteException e2) {
			logger.error(e2);
		} catch (ServiceException e2) {
			logger.error(e2);
		}

       
        return token;
   }
    
   /**
    * This method will take a url resource and determin if it is authorized
    * for user
    * @param url
    * @param token
    * @return boolean authorized
    */
   public static boolean isAuthorized(String url, String token) {

       boolean result = false;
       checkInitialization();
       ObResourceRequest resReq = null;

       logger.debug("Obtain User Session isAuthorized(String url, String token)");
       try {
          resReq = new ObResourceRequest("HTTP", url, "GET");
          result = isAuthorized(resReq, token);
       } catch (ObAccessException e) {
          logger.debug(e);
       }
       return result;
   }
   
   /**
    * This method will take a ObResourceRequest and determine if it is authorized
    * for user
    * @param resReq - ObResourceRequest
    * @param token - String user's token
    * @return boolean authorized
    */
   public static boolean isAuthorized(ObResourceRequest resReq , String token) {

       boolean result = false;
       checkInitialization();
       ObUserSession user = null;

       logger.debug("Obtain User Session isAuthorized(ObResourceRequest resReq , String token)");
       try {

    	   user = new ObUserSession(token);
           result = isAuthorized(resReq, user);
       } catch(ObAccessException e) {
          logger.debug(e);
       }

       return result;
   
   }
   

   
   /**
    * This method will take user information and determine if they are authorized
    * for a specific resource
    *
    *
    * @param resReq - ObResourceRequest representing the resource wanting to access
    * @param user   - ObUserSession
    * @return boolean
    */
   public static boolean isAuthorized(ObResourceRequest resReq, ObUserSession user) {
	      logger.debug("Obtain User Session isAuthorized(ObResourceRequest resReq, ObUserSession user)");
		  boolean result = false;
		  checkInitialization();
		  
	      try {

	         logger.debug("Authorizing " + user.getUserIdentity() + " for " + resReq.getResource());

	         if (logger.isDebugEnabled()) {
	             if (resReq.isProtected()) {
	                     logger.debug("Resource Created " + resReq.getResourceType() + ": " + resReq.getResource()
	                           + " is protected" );
	             } else {
	                     logger.debug("Resource Created " + resReq.getResourceType() + ": " + resReq.getResource()
	                           + " is unprotected" );
	             }

	             showAuthenticationScheme(resReq);
	         }


	         // 1 = LOGGEDIN
	         if (user.getStatus() == 1) {
	                logger.debug("ObUserSession.LOGGEDIN Check User's Access to " + resReq.getResource());

	                result = user.isAuthorized(resReq);
	                if (result) {
	                        logger.debug("Permission GRANTED");
	                } else {
	                        logger.debug("Permission DENIED");
	                }


	         } else {
	                logger.debug("ObUserSession.-NOT-LOGGEDIN Check User's Access to " + resReq.getResource());

	                result = user.isAuthorized(resReq);

	                if (result) {
	                        logger.debug("Permission GRANTED");
	                } else {
	                        logger.debug("Permission DENIED");
	                }
	         }
	      } catch(ObAccessException oe) {
	        logger.error(oe);
	      }

	      if (logger.isDebugEnabled()) {
	              showAuthenticationScheme(resReq);
	      }

	      return result;
   }
   /**
    * This method will take a token and determine if the user associated with the session is still authenticated
    *
    * @param token
    * @return int representing the status:
    *         SESSION_VALID
    *         SESSION_INVALID
    *         SESSION_EXPIRED
    *         SESSION_STATUS_UNKNOWN
    */
   public static int getSessionStatus(String token) {
		// Routes on isLocal as authenticate does; the local path maps SDK statuses to the SESSION_
		// constants, and the remote path returns the service's value, or SESSION_STATUS_UNKNOWN
		// when the call throws.
		if(isLocal){ return getSessionStatusLocally(token); }
		else{ return getSessionStatusRemotely(token); }
   	
   }
   
   /**
    * Starts from SESSION_INVALID, which is also the result when the token cannot become a session
    * or reading its status throws. Status 0 or 1 gives SESSION_VALID; 4, 108 and 109 give
    * SESSION_EXPIRED; 2 and all unlisted codes keep SESSION_INVALID. For example, a session
    * reporting 109 (ERR_IDLE_TIMEOUT) returns 2.
    */
   public static int getSessionStatusLocally(String token) {
       checkInitialization();
       ObUserSession user = null;
       int result = SESSION_INVALID;

       try {
          user = new ObUserSession(token);
       } catch (ObAccessException e) {
          logger.debug(e);
       }

       if (user != null) {
           try {
              switch(user.getStatus())
              {
                 case 1:
                    logger.debug("User status is LOGGEDIN " + user.getUserIdentity());
                    result = SESSION_VALID;
                    break;
                 case 2:
                    logger.debug("LOGGEDOUT");
                    break;
                 case 4:
                        logger.debug("Expired");
                        result = SESSION_EXPIRED;
                        break;
                 case 108:
                 	logger.debug("ERR_SESSION_TIMEOUT");
                 	result = SESSION_EXPIRED;
                 	break;
                 case 109:
                 	logger.debug("ERR_IDLE_TIMEOUT");
                 	result = SESSION_EXPIRED;
                 	break;
                 case 0:
                    {
                       logger.debug("OK");
                       result = SESSION_VALID;
                    }
                    break;
                 // Unlisted codes, such as 3 or 107, are only logged, so the result stays
                 // SESSION_INVALID.
                 default:   
                       logger.debug("ObUserSession User Status is " + user.getStatus());
              }
           } catch(ObAccessException e) {
              logger.error(e);
           }
        }

        user = null;
        return result;


   }

   
   
   /**
    * Uses the same service setup as authenticateRemotely but calls validateToken with the token.
    * It starts from SESSION_STATUS_UNKNOWN, which is returned when the service call throws;
    * otherwise the service's int is returned unchanged, so callers compare it with the SESSION_
    * constants.
    */
   public static int getSessionStatusRemotely(String token) {
      	checkInitialization();
       	logger.debug("Retrieving token status remotely");
       	String env = System.getProperty("HMEnvironment");
       	if (env == null) {
       		env = "none";
       	}
     	Encryptor en = null;
     	int result = SESSION_STATUS_UNKNOWN;
     	try {
  			en = new Encryptor(REMOTEKEY);
  		} catch (EncryptorKeyException e) {
  			logger.error(e);
  		}
  		String secToken = en.encrypt(DSMWSTOKEN);
  			
  		HMTokenServiceServiceLocator loc = new HMTokenServiceServiceLocator();
  		try {
  			loc.setHMTokenServiceEndpointAddress(OblixProperties.create().getEndPointURL());
  		} catch (OblixManagerException e1) {
  			logger.error(e1);
  		}
  		HMTokenService_PortType service = null;
  		try {
  			service = loc.getHMTokenService();
  		
  			result = service.validateToken(env,secToken,token);
  		} catch (RemoteException e2) {
  			logger.error(e2);
  		} catch (ServiceException e2) {
  			logger.error(e2);
  		}
   	
		return result;
   }
 
   /**
    * This method will return the userid found in the coreID HTTPRequest
    *
    * @param request - HttpServletRequest, request comming from browser with ObssoCookie
    *
    * @return - String userId
    */
   public static String getUserId(HttpServletRequest request) {
      // Null when the request carries no ObSSOCookie; otherwise the cookie value is used as the
      // session token.
      String result = getCookieValue(request);
      if (result != null) {
         result = getUserId(result);
      }
      return result;
   }
   
   /**
    * This method will return the userdn found in the coreID HTTPRequest
    *
    * @param request - HttpServletRequest, request comming from browser with ObssoCookie
    *
    * @return - String userDn
    */
   public static String getUserDn(HttpServletRequest request) {
      // Same cookie lookup as getUserId(HttpServletRequest), but resolves the token to the DN
      // instead of the user id.
      String result = getCookieValue(request);
      if (result != null) {
         result = getUserDn(result);
      }
      return result;
   }

   /**
    * Returns the value of the first cookie whose name is exactly ObSSOCookie, matched
    * case-sensitively, or null when the request has no cookies or none match.
    */
   private static String getCookieValue(HttpServletRequest request) {
      Cookie cookies[];
      String result = null;

      cookies = request.getCookies();
      if (cookies != null) {
         for (int x=0; x < cookies.length; x++) {
            if ("ObSSOCookie".equals(cookies[x].getName())) {
               logger.debug("Cookie found " );

               result = cookies[x].getValue();

               break;
            }
         }
      }
      return result;
   }


   /**
    * This method will return the user DN found in the coreID token passed to the method.
    *
    * @param token - String coreID session token
    * @return - String user DN associated with token or null if it can not be found or
    *   the session is not local
    */
   public static String getUserDn(String token) {
   		// In remote mode this class never initialized ObConfig, so null is returned before any SDK
   		// call, and getUserId(String) then returns null too.
   		if(!isLocal) return null;
	   
      checkInitialization();

      ObUserSession user = null;
      String result = null;
      try {
         user = new ObUserSession(token);
      } catch ( ObAccessException e) {
         logger.debug(e);
      }

      // A token the SDK rejects leaves user null, so the result stays null; the session status is
      // not consulted here.
      if (user != null) {
         try {
            result = user.getUserIdentity();
            logger.debug("Identity Found in Token: " + result);
         } catch (ObAccessException e) {
            logger.debug(e);
         }
      }

      user = null;


      return result;

   }


/**
     * This method will return the userId found in the coreID token passed to the method.
    *
    * @param token - String coreID session token
    * @return - String userId associated with token or null if userId can not be found or is
    *   not authenticated
    */
   public static String getUserId(String token) {
      String result = getUserDn(token);
      if (result != null) {
    	  // Only a found DN is passed to OblixManagerII.getUID, so a null DN returns null without
    	  // that call.
    	  result = OblixManagerII.getUID(result);
      }
      return result;
   }



   /**
    * This will display the Authentication Scheme
    * @param res ObResourceRequest
    */
   private static void showAuthenticationScheme(ObResourceRequest res) {
      // Debug-only helper: if building the scheme throws, the error is logged and the dump stops;
      // otherwise it logs the scheme's name, level, redirect URL and challenge parameters.
      logger.debug("======= SHOW Authentication Scheme ===============");
      ObAuthenticationScheme ob = null;
      try {
         ob = new ObAuthenticationScheme(res);
      } catch(ObAccessException e) {
          logger.error(e);
          return;
      }

      logger.debug("Name is " + ob.getName());
      logger.debug("Level is " + ob.getLevel());
      logger.debug("Redirect URL " + ob.getRedirectUrl());
      logger.debug("Num Challenge Parms is " + ob.getNumberOfChallengeParameters());

      showHashTable(ob.getAllChallengeParameters(), "ChallengeParameters");
      logger.debug("======= SHOW Authentication Scheme {done}===============");

   }



   /**
    * This method will log the user off.
    *
    * To logout a user's session the method is passed the user's session token.
    *
    * @param token - String token associated with the userSession
    * @return always 1
    *
    */
   public static int sessionLogout(String token){
      // Rebuilds the session from the token and logs it off; an ObAccessException from either step
      // is only logged at debug, and 1 is returned regardless, so the return value does not report
      // success.
      checkInitialization();
      ObUserSession user = null;

      try {
         user = new ObUserSession(token);
         user.logoff();
         logger.debug("User Logoff: Status is " + getUserStatusDescription(user.getStatus())
            + " " + user.getUserIdentity());
      } catch (ObAccessException e) {
         logger.debug(e);
      }

      user = null;
      
      

      return 1;

   }



   /**
    * Returns the base domain of the Obssocookie string used for SSO.
    *
    * @param token - String token associated with the userSession
    * @return String obSSOCookie
    */
   public static String getObSSOCookie(String token) {
      // Builds a Cookie header value: for token abc in remote mode the result is ObSSOCookie=abc;
      // path=/; domain=.corp.example; with a trailing semicolon. Local mode reads the
      // primaryDomain item from ObConfig instead. A null or empty domain, or a failed lookup,
      // leaves out the domain part.
      checkInitialization();
      StringBuffer fullssoCookie= new StringBuffer("ObSSOCookie=");
      fullssoCookie.append(token);
      fullssoCookie.append("; path=/;");

      String domain = null;

      try {
    	  if(isLocal){ domain = ObConfig.getItem("primaryDomain"); }
    	  else{ domain = ".corp.example";}
      }catch(ObAccessException e) {
         logger.debug(e);
      }
      if (domain != null && domain.length() != 0) {
         fullssoCookie.append(" domain=").append(domain).append(";");
      }


      return fullssoCookie.toString();
   }


   /**
    * Runs only if an instance is collected, and the private constructor lets only this class
    * create one; it marks the class uninitialized and shuts the SDK down, after which
    * checkInitialization throws.
    */
   protected void finalize() throws Throwable {
        logger.debug("finalize() - ObConfig.shutdown()");
        initialized = false;
        ObConfig.shutdown();
        super.finalize();
   }

   /**
    * Guard called first by the methods that use the SDK or the web service; it throws a
    * RuntimeException rather than returning a value when initialization did not finish.
    */
   private static void checkInitialization() {
      if (!initialized) {
         logger.fatal("AccessADK not initialized");
         throw new RuntimeException("AccessSDK (ObConfig) not initialized");
      }
   }

	/**
	 * This method will log the user off. DO NOT USE
	 * 
	 * 
	 * @param token -
	 *            String token associated with the userSession
	 * 
	 */
	public static void testSessionLogout(String token) {
		// Initializes ObConfig again with the stored install directory, apart from the static
		// initializer. It then prints the status before logoff, after logoff, and for a new
		// session rebuilt from the same token, to show whether the logoff took effect.
		try {
			ObConfig.initialize(accessSDKinstalldir);
		} catch (ObAccessException e1) {
			System.out.println(e1.getMessage());
		}

		System.out.println("Access Server = NAPVersion: " + ObConfig.getNAPVersion() + ", SDKVersion: "
				+ ObConfig.getSDKVersion());

		ObUserSession user = null;

		try {
			user = new ObUserSession(token);
			System.out.println("User Status is " + getUserStatusDescription(user.getStatus()));

			user.logoff();
			System.out.println("User Status is " + getUserStatusDescription(user.getStatus()));
			user = new ObUserSession(token);
			System.out.println("User Status is " + getUserStatusDescription(user.getStatus()));
		} catch (ObAccessException e) {
			logger.error(e);
		}
	}

   /**
    * Test helper: requests the given URL with the SSO cookie and logs the response.
    */
   public static void testWithSecuredUrl(String urlIn, String token) {

      // Sends the string from getObSSOCookie as the Cookie header and logs each response line at
      // debug; IO errors are logged, and the reader is closed in finally.
      try {
            logger.debug("testWithSecuredUrl [begin]");
            URL url = new URL(urlIn);

            BufferedReader inStream = null;
            String line = null;


            URLConnection urlC = null;

            try {
                   urlC = url.openConnection();
                   urlC.setRequestProperty("Cookie", getObSSOCookie(token));
                   System.out.println("connecting");

                   urlC.connect();
                   System.out.println("connected");


            } catch (IOException e1) {
                    logger.debug("testWithSecuredUrl [error] " + e1.getMessage());
                    logger.error(e1);
            }
		logger.debug("testWithSecuredUrl [end]");

		try {

			logger.debug("getting stream");
			inStream = new BufferedReader(new InputStreamReader(urlC.getInputStream()));

			logger.debug("reading stream");
			while ((line = inStream.readLine()) != null) {

				logger.debug("httpResponse==>" + line);
			}

		} catch (IOException e) {
			logger.error(e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
	} catch (MalformedURLException e) {
		logger.error(e);
	}
}

   /**
    * Turns the ObUserSession status codes used in this class into names for logging; any code not
    * listed gives unknown.
    */
   public static String getUserStatusDescription(int status) {
      switch(status) {
         case 0:
            return "OK";
         case 1:
            return "LOGGEDIN";
         case 2:
            return "LOGGEDOUT";
         case 3:
            return "LOGINFAILED";
         case 4:
            return "EXPIRED";
         case 100:
            return "ERR_UNKNOWN";
         case 101:
            return "ERR_NO_USER";
         case 102:
            return "ERR_USER_REVOKED";
         case 103:
            return "ERR_WRONG_PASSWORD";
         case 104:
            return "ERR_INVALID_CERTIFICATE";
         case 105:
            return "ERR_AUTHN_PLUGIN_DENIED";
         case 106:
            return "ERR_NOERR_INSUFFICIENT_LEVEL_USER";
         case 107:
            return "ERR_NOT_LOGGED_IN";
         case 108:
            return "ERR_SESSION_TIMEOUT";
         case 109:
            return "ERR_IDLE_TIMEOUT";
         case 110:
            return "ERR_DENY";
         case 111:
            return "ERR_PASSWORD_EXPIRED";
         case 112:
            return "ERR_PASSWORD_CHANGE_ON_RESET";
         case 113:
            return "ERR_USER_LOCKED_OUT";
         case 114:
            return "ERR_NEED_MORE_DATA";
         case 115:
            return "ERR_INCONCLUSIVE";

      }
      return "unknown";
   }

   /**
    * Logs one value per key. A String[] shows its first element, and an empty one prints EMPTY.
    * Any other value is cast to String into a reused one-element array, so a null value prints as
    * null.
    */
   private static void showHashTable(Hashtable ht, String title) {
      Enumeration keys = ht.keys();

      String key;
      String[] values = null;
      String[] singleValue = new String[1];

      logger.debug("=======" + title + "=================");


      while (keys.hasMoreElements()) {
         key = (String) keys.nextElement();


         if (ht.get(key) instanceof String[]) {
            values = (String[]) ht.get(key);
         } else {
            values = singleValue;
            values[0] = (String) ht.get(key);
         }

         if (values == null || values.length == 0) {
            logger.debug(key + " = EMPTY");
         } else {
            logger.debug(key + " = " + values[0]);
         }

      }
      logger.debug("=======" + title + "=[end]================");
   }
}
