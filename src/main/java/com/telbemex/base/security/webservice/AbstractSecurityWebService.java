/*
 * Provides user-directory operations for a web service. Each call carries an application
 * identifier and values encrypted for it, which getDecryptedValue decrypts with an Encryptor built
 * from the subclass's getKey and cached per identifier in the ServiceLocator. Lookups go through
 * HMSecuredUserFactory and are turned into HMUserBO objects by toHMUserBO. Searches, registration
 * and attribute updates go through UserManagerII by the uid or mail attribute, and addUser
 * registers the user first and then adds each role through addRoleToUser. Checked directory
 * failures are rethrown as HMUserServiceException with a prefixed message, while several
 * operations log and then throw UnsupportedOperationException.
 */
package com.telbemex.base.security.webservice;

import com.telbemex.base.security.Encryptor;
import com.telbemex.base.security.EncryptorKeyException;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.HMUserException;
import com.telbemex.base.security.coreid.services.OblixManagerException;
import com.telbemex.base.security.coreid.services.UserManagerII;
import com.telbemex.base.security.coreid.services.UserManagerImpl;
import com.telbemex.base.servicelocator.ServiceLocator;
import com.telbemex.base.servicelocator.ServiceLocatorException;
import com.telbemex.base.string.StringUtility;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This is a Stub(Skeleton) file for the Web Service. This Stub should be extended and the getKey
 * method should be overriden. getKey should return the encryption key. 
 */


public abstract class AbstractSecurityWebService {
 
    /**
     * Shared by all instances; every public operation logs its application identifier and
     * arguments at info level before doing any work.
     */
    private static Logger logger = Logger.getLogger(AbstractSecurityWebService.class.getName());

	/**
     * Returns the encryption key.
     */
	   public abstract String getKey(String appIdSubAppId);

	   /**
	    * Existence is tested by attempting a full getUser lookup: only HMUserServiceException
	    * counts as absent, so other exceptions, such as one raised while decrypting, propagate to
	    * the caller.
	    */
	   public boolean doesUserExist(String appIdSubAppId, String UID) {
    		
           logger.info(appIdSubAppId+":doesUserExist:"+ UID);

	     boolean result = false;
		 try
		 {
			  getUser(appIdSubAppId,UID);
			 result=true;
		 }
		 catch(HMUserServiceException hmuse){
			result=false;
		 }
		 
    	 return result;
	   }
	   
	 public boolean resetBadLogin(String appIdSubAppId,  String UID)throws HMUserServiceException {
             logger.info(appIdSubAppId+":resetBadLogin:"+UID);
	   		 // The call is logged before failing, and the failure is an unchecked exception rather
	   		 // than HMUserServiceException.
	   		 throw new UnsupportedOperationException("resetBadLogin is Unsupported at this time.");
	 }
	   
   /**
	  * @return HMUserBO
	  */
	 public HMUserBO getUser(String appIdSubAppId,   String UID) throws HMUserServiceException {
			// The UID arrives encrypted; the decrypted id is what the factory looks up and what
			// becomes the returned object's UID, while the log line records both forms.
			String id= getDecryptedValue(appIdSubAppId,UID);
			logger.info(appIdSubAppId+":getUser:"+id+":"+UID);
            
            
			HMSecuredUser su=null;
			try {
                logger.info(appIdSubAppId+":getUser decrypted uid:"+id);
                
                su=HMSecuredUserFactory.create(id);
              }
              catch(HMUserException hmue)
              {
              	// The factory's HMUserException becomes the service exception, with its message
              	// appended after "User Not Found ".
              	throw new HMUserServiceException("User Not Found " + hmue.getMessage());
              }
    	 	  return toHMUserBO(id,su);
   }

  public boolean isUserInRole(String appIdSubAppId,   String UID, String roleID) throws HMUserServiceException{
       logger.info(appIdSubAppId+":isUserInRole:"+UID+":"+roleID);
       
    	 	boolean result=false;
    	 	HMUserBO user = getUser(appIdSubAppId,UID);
			
			if(user.getUID() != null){
	    	 // Each role DN is compared case-insensitively, so roleID "CN=Admin" matches a stored
	    	 // "cn=admin"; the loop stops at the first match.
	    	 for(int x=0; x<user.getRolesDN().length;x++)
	    	        {
	    	 		  if(user.getRolesDN()[x].equalsIgnoreCase(roleID)){
	    	 		      result=true;
	    	 		      break;
	    	 		  }
	    	 	 	}
			}
			user=null;
    	 	return result;
    }
  
 public boolean addRole(String appIdSubAppId,   String UID, String roleID) throws HMUserServiceException{
       logger.info(appIdSubAppId+":addRole:"+UID+":"+roleID);
       
    	 	String id = getDecryptedValue(appIdSubAppId,UID);
    	 	boolean result=false;

			// We do assume that the roleDN is a valid role - should never add fake or empty role DN
			addRoleToUser(roleID, id);
			// The result is true whenever addRoleToUser completes; any failure surfaces as
			// HMUserServiceException instead of false.
			result = true;
    	 	return result;
    }
  
	/**
	 * Expects an already decrypted uid and builds a fresh secured user for it; both addRole and
	 * addUser rely on this after decrypting.
	 */
	private void addRoleToUser(String roleDN, String uid) throws HMUserServiceException {
		HMSecuredUser su=null;
		try {
			su  = HMSecuredUserFactory.create(uid);
			su.addRoleDn(roleDN);
			logger.info("Role added. User:"+uid+"; role:"+roleDN);
		} catch (HMUserException e) {
			throw new HMUserServiceException("Cannot Add Role to User " + e.getMessage());
		}
	}

public boolean removeRole(String appIdSubAppId,   String UID, String roleID) throws HMUserServiceException{
    	 logger.info(appIdSubAppId+":removeRole:"+UID+":"+roleID);
    	 
          	 String id = getDecryptedValue(appIdSubAppId,UID);
			boolean result=false;
					   
              HMSecuredUser su=null;
              try {
                 su = HMSecuredUserFactory.create(id);
              }
              catch(HMUserException hmue)
              {
              	throw new HMUserServiceException("User Not Found " + hmue.getMessage());
              }

              // Lookup and deletion sit in separate try blocks, so the message tells whether the
              // user was missing or the role could not be deleted.
              try {
			     su.deleteRoleDn(roleID);
              } catch(HMUserException hmue)
              {
              	throw new HMUserServiceException("Cannot Delete Role " + hmue.getMessage());
              }
              
              result = true;
        	 
            return result;

    }

    public String[] getUIDsForWithMail(String appIdSubAppId, String mail) throws HMUserServiceException {
       logger.info(appIdSubAppId+":getUIDsForWithMail:"+mail);

			   String id =  getDecryptedValue(appIdSubAppId,mail);
			   try {	
			   		UserManagerImpl um = new UserManagerII();   
				   String mailAttr = "mail";
					// The decrypted address is matched against the mail attribute; a null or empty
					// result, or a blank first DN, yields an empty array rather than null.
					String[] users =  um.searchByAttribute(mailAttr,id);
					if (users == null || users.length==0 || users[0].trim().length()==0)return new String[0];
					else
					return UserManagerII.userDNsToUIDs(users);
			   }
			   catch(OblixManagerException ome)
              {
              	throw new HMUserServiceException("Unknown Error " + ome.getMessage());
              }

    }

    public boolean updateUserAttributes(String appIdSubAppId,   HMUserBO user) throws HMUserServiceException{
       logger.info(appIdSubAppId+":updateUserAttributes:"+user.getUID());
    		String id=getDecryptedValue(appIdSubAppId,user.getUID());
            
			    
              HMSecuredUser su=null;
              boolean result=true;

              try {
            	   UserManagerImpl userMgr=null;
				   String userDN[]=null;
				   userMgr = new UserManagerII();   
				   // The decrypted uid must resolve to exactly one DN: zero matches give "User Not
				   // Found" and two or more give "Unique User Not Found", both with code 4 and
				   // both turned into HMUserServiceException by the catch below.
				   userDN = userMgr.searchByAttribute("uid",id);		   
				   if (userDN == null || userDN.length==0)
				   {
				           throw new HMUserException(4,"User Not Found");
				   }
				   else if (userDN.length>1)
				   {
				           throw new HMUserException(4,"Unique User Not Found");
				   }
				   logger.debug("USER DN IS " + userDN[0]);
				   
					HMUserAttributes ua=new HMUserAttributes();		
		
					HMUserAttributeBO[] attr = user.getAttributes();
//                    Update attributes according to the list from HMUserAttributeBO
					for(int x=0; x<attr.length; x++)
					{
					    logger.info(appIdSubAppId+":updateUserAttributes:"+user.getUID()+":"+attr[x].getAttributeName()+":"+StringUtility.toDelimitedString(attr[x].getAttributeValues()," : "));
					    
					    logger.debug("ATTR FOR UPDATE IS " +  attr[x].getAttributeName());
					    String[] attrValues = attr[x].getAttributeValues();
					    // Password values are replaced in the caller's own array, so the passed
					    // HMUserBO holds plaintext afterwards; an entry with a null name or value
					    // array skips decryption but is still passed to setAttribute.
					    if (attr[x].getAttributeName() != null && attrValues != null) {
					        decryptPasswordValues(appIdSubAppId, attr[x].getAttributeName(), attrValues);
					    }
						ua.setAttribute(attr[x].getAttributeName(),attrValues);
					}
				   // All collected attributes are written in one modifyByDN call on the single
				   // matched DN, once the loop has finished.
				   userMgr.modifyByDN(userDN[0],ua);
			   }
              catch(OblixManagerException ome)
              {
              	logger.error(ome);
              	result = false;
              	throw new HMUserServiceException("Unknown Error " + ome.getMessage());
              }
              catch(HMUserException hmue)
              {
              	result = false;
              	throw new HMUserServiceException("Cannot Update User Attributes " + hmue.getMessage());
              }
              
           
        	
            // Reached only on success, so the method either returns true or throws.
            return result;

    }


   
    public boolean activateUser(String appIdSubAppId,   String UID) throws HMUserServiceException{
   	  logger.info(appIdSubAppId+":activateUser:"+UID);
   	  
     	throw new UnsupportedOperationException("activateUser is Unsupported at this time.");
    }


   public boolean deactivateUser(String appIdSubAppId,   String UID) throws HMUserServiceException{
       logger.info(appIdSubAppId+":deActivateUser:"+UID);
       
    		throw new UnsupportedOperationException("deactivateUser is Unsupported at this time.");
    }

   public boolean deleteUser(String appIdSubAppId,   String UID) throws HMUserServiceException{
       logger.info(appIdSubAppId+":deleteUser:"+UID);
       
   				throw new UnsupportedOperationException("deleteUser is Unsupported at this time.");
    }

   public boolean addUser(String appIdSubAppId,   HMUserBO user) throws HMUserServiceException{
       logger.info(appIdSubAppId+":addUser:"+(user == null ? null : user.getUID()));
       
       // Rejects a null user, a null or blank UID, and a null or empty attribute array before any
       // decryption or directory access.
       if (null==user || null==user.getUID() || user.getUID().trim().equals("") || 
           null==user.getAttributes() || user.getAttributes().length==0){
           throw new HMUserServiceException("Cannot register user. User data invalid. HMUserBO UID and attributes cannot be empty.");               
       }   	
    	 String id = getDecryptedValue(appIdSubAppId,user.getUID());
			    
              HMSecuredUser su=null;
              boolean result=true;
              try {
            	   UserManagerImpl userMgr=null;
				   String userDN[]=null;
				   userMgr = new UserManagerII();   
				   userDN = userMgr.searchByAttribute("uid",id);
				   // A non-empty search result means the uid is taken; this is raised as
				   // HMUserException code 12 and rethrown as "Cannot Add User ...".
				   if (userDN != null && userDN.length!=0)
				   {
				   	logger.debug("User already exists. USER DN IS " + userDN[0]);
				           throw new HMUserException(12,"Unable to register user. User already exists.");
				   }
				   
				   HMUserAttributes ua=new HMUserAttributes();	
                   
					HMUserAttributeBO[] attr = user.getAttributes();
					for(int x=0; x<attr.length; x++)
					{
                            String attrNameStr = attr[x].getAttributeName();
                            String[] attrValues = attr[x].getAttributeValues();
                            // Unlike updateUserAttributes, entries with a null name or null values
                            // are skipped entirely here.
                            if (attrNameStr==null || attrValues == null)
                                continue;
                            
                            //Check if the new values for the attributes need decryption and decrypt if needed:
                            decryptPasswordValues(appIdSubAppId, attrNameStr, attrValues);
                            
						    logger.debug(appIdSubAppId+":updateUserAttributes:"+user.getUID()+":"+attrNameStr);
		    		    
						    logger.debug("ATTR TO ADD IS " + attrNameStr );
							ua.setAttribute( attrNameStr , attrValues);
					}
					// The uid attribute is set from the decrypted id after the caller's attributes
					// have been copied.
					ua.setAttribute( "uid" , new String[]{ id });
					logger.debug("ATTR TO ADD IS uid");
					userMgr.registerNewUser(ua);
					
					// Roles are added only after registerNewUser succeeds, one addRoleToUser call
					// each; if one fails, the user stays registered with the roles added so far
					// and the call reports a failed add.
					String[] userRoles = user.getRolesDN();
					if (userRoles != null){
						for (int i = 0; i < userRoles.length; i++){
							addRoleToUser(userRoles[i], id);
						}
					}
			   }
              catch(HMUserException hmue)
              {
			   	logger.error("Error addingUser: ", hmue);
              	result = false;
              	throw new HMUserServiceException("Cannot Add User " + hmue.getMessage());
              }
              catch(OblixManagerException ome)
              {
			   	logger.error("Error addingUser: ", ome);
              	result = false;
              	throw new HMUserServiceException("Cannot Add User " + ome.getMessage());
              }
              catch (Exception e) {
			   	logger.error("Error addingUser: ", e);
              	result = false;
              	throw new HMUserServiceException("Cannot Add User " + e.getMessage());
			}
              
          logger.debug("addUser Operation Result is" + result);
        	
            return result;

    }


  
 
    private HMUserBO toHMUserBO(String UID,HMSecuredUser su)
    {
           HMUserBO user = new HMUserBO();
           user.setUID(UID);
           HMUserAttributes ua = su.getUserAttributes();
     	   // Attribute names are copied into an array first so that each value can then be fetched
     	   // by its key while the result is built.
     	   Enumeration en=ua.getUserAttributes().keys();
    	   Vector v = new Vector();
    	   while(en.hasMoreElements())
    	   {
    	  	v.add(en.nextElement());
    	   }
    	   String keys[] = (String[]) v.toArray(new String[0]);
    	   v = new Vector();
    	   
    	   HMUserAttributeBO attr=null;
    	   for(int x=0; x<keys.length; x++)
    	   {
    	   String tmp[] =null;
           
          Object obj = ua.getUserAttributes().get(keys[x]);
          // A String[] value is used as is, a single String is wrapped in a one-element array, and
          // anything else becomes an empty array.
          if(obj instanceof String[])
          {
          	   tmp = (String [])obj;
          }
          else
          if(obj instanceof String)
          {
          	  tmp = new String[1];
          	  tmp[0] = (String)obj;
          }
          else
          {
          	  tmp = new String[0];
          }
          
    	   // Only attributes whose first value is non-blank after trimming are kept; a first value
    	   // of "  " or an empty array drops that attribute.
    	   if(tmp.length>0 && tmp[0].trim()!=null && tmp[0].trim().length()>0){
    			attr = new HMUserAttributeBO();
    		    attr.setAttributeName(keys[x]);
                attr.setAttributeValues(tmp);
    		    v.add(attr);
    		  }  
    	   } 
    	   user.setAttributes((HMUserAttributeBO[]) v.toArray(new HMUserAttributeBO[0]));
    	   // Now - set roles.
    	   try {
    	       // If reading roles fails, the user is still returned, with an empty role array
    	       // rather than an error.
    	       user.setRolesDN( su.getRoles(true,true,true) );
    	   }
    	   catch( HMUserException hmue) 
    	   {
    	      user.setRolesDN( new String[0]);
    	   }
    	   return user;
    }

	/**
	 * Encryptors are cached under "Encyptor" plus the application identifier, so while that entry
	 * is present the key argument is not used.
	 */
	private Encryptor getEncrptor(String appIdSubAppId, String key) {
		ServiceLocator sl = null;
		try {
			sl = ServiceLocator.getInstance();
		} catch (ServiceLocatorException e1) {
			logger.error(e1);
		}
		Encryptor en = null;
		try {
			if (sl.existInCache("Encyptor"+appIdSubAppId)) {
				en = (Encryptor) sl.getObject("Encyptor"+appIdSubAppId);
				logger.debug("Encryptor returned from cache.");
			}
		} catch (ServiceLocatorException e2) {
			// A failed cache lookup falls through to building a new Encryptor.
			en = null;
		}
		
		if (en == null) {
			try {
				// A failure while caching still returns the newly built Encryptor, but a failure
				// in construction is only logged, and null is returned.
				en = new Encryptor(key);
				ServiceLocator.getInstance().addObjectToCache("Encyptor"+appIdSubAppId, en);
			} catch (ServiceLocatorException e3) {
				logger.error(e3);
			} catch (RuntimeException rte){
				logger.error("unable to create Encryptor for " + appIdSubAppId);
			} catch (EncryptorKeyException e) {
				logger.error(e);
			}
		}

		return en;
	}

	private String getDecryptedValue(String appIdSubAppId, String value) {
		// The key is fetched from the subclass's getKey on every call, even when a cached
		// Encryptor for the identifier is then used.
		String key = getKey(appIdSubAppId);
		Encryptor en = getEncrptor(appIdSubAppId,key);
		return en.decrypt(value);
	}

	/**
	 * Decrypts, in place, the values of a password attribute; other attributes are left as they
	 * are.
	 */
	private void decryptPasswordValues(String appIdSubAppId, String attrName, String[] attrValues) {
		// binarySearch needs LDAP_ATTRIBUTES_PASSWORD_TYPE sorted in case-insensitive order; a
		// non-negative index means the name, in any case, is a password attribute.
		if (Arrays.binarySearch(UserManagerII.LDAP_ATTRIBUTES_PASSWORD_TYPE, attrName, String.CASE_INSENSITIVE_ORDER) >= 0){
			for (int i = 0; i < attrValues.length; i++) {
				attrValues[i] = getDecryptedValue(appIdSubAppId,attrValues[i]);
			}
		}
	}
	
	
}
