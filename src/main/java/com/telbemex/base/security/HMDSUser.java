package com.telbemex.base.security;

import com.opennetwork.DSUtils.DSException;
import com.opennetwork.DSUtils.DSGeneralException;
import com.opennetwork.DSUtils.DSNoConnectionException;
import com.opennetwork.DSUtils.DSmart;
import com.opennetwork.DSUtils.IDSValList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Describes a user of the Open Networks DirectorySmart.
 *
 */
public class HMDSUser implements HMSecuredUser {

	private static Logger logger = Logger.getLogger(HMDSUser.class.getName());

	private final static String DSCOOKIE = "ONTCred"; // Cookie used by Open Networks DS

	private DSmart dsConnection; // dsConnection Oject
	
	private HMDSConnection aHMDSConnection;
	private String sUserSearchBase = "ou=people,o=telbemex.com"; // where the ou
	// name should start
	private String sDN = "uid";
	private char[] sKEY;
	private char[] sIV;
	private Hashtable htUserAttributes;
	
	
	public static String UPDATE_ACTION_APPEND = "UPDATE-ACTION-APPEND";
    public static String UPDATE_ACTION_DELETE = "UPDATE-ACTION-DELETE";
    public static String UPDATE_ACTION_REPLACE = "UPDATE-ACTION-REPLACE";
    
    public static final String ROLES_SEARCH_BASE = "ou=roles, o=telbemex.com";
    
	/**
	 * Construct an empty HMDSUser object that will be used to set User attributes
	 */
	public HMDSUser() {
	    doInit();
	}
	
	/**  
	 * Construct a HMDSUser object using the 
	 *  uid attribute of the user
	 * @uid
	 * @exception HMDSUserException
	 */
	public HMDSUser(String uid) throws HMDSUserException {
	        
	        doInit();
	        
	        logger.debug(" ");
	        logger.debug("Starting to construct HMDSUser for uid of [" + uid + "].");
	        
		DSmart dsConnect = getConnection();

		try {
			if (dsConnect != null) {
				String[] saUserDNs = findByUID(uid);
				if (saUserDNs == null || saUserDNs.length <= 0) {
					
					logger.debug("User not found for UID of [" + uid + "]. ");
					
					throw new HMDSUserException(4,
							"User not found. UID is " + uid);
				}

				String sUserDN = saUserDNs[0];
				IDSValList userEntry = dsConnect.readDirEntry(sUserDN);
				
				logger.debug("User found for UID of [" + uid + "]. ");
				logger.debug("Setting UserID to UID of [" + uid + "].");
				
				this.setUserId(uid);
								
				if (!userEntry.isEmpty()) {
					this.setUserDn(sUserDN);
					this.setAttributes(userEntry);
				}
			}
		} catch (DSException dsEx) {
			if (dsEx.getCode() == -7) {
				logger.debug("User not found for UID of [" + uid + "]. ");
				throw new HMDSUserException(4, 
				        "UID is " + uid + 
				    		"||Exception: " + dsEx.toString());
			} else {
				logger.fatal("DSException:  Message: " + dsEx.getMessage(), dsEx);
				dsEx.printStackTrace();
				throw new HMDSUserException(0, dsEx.toString());
			}
		}

	}

	/**  
	 * Construct a HMDSUser object using the 
	 *  identifier of the user
	 * @identifier, @value
	 * @exception HMDSUserException
	 */
	public HMDSUser(String identifier, String value) throws HMDSUserException {

                doInit();

                logger.debug(" ");
                logger.debug("Starting to construct HMDSUser for identifier of [" + identifier + "] and value of [" + value + "].");

		if (!identifier.toLowerCase().startsWith("employeeid") && !identifier.toLowerCase().startsWith("logonid")) {
		    logger.warn("Invalid constructor Identifier was Specified [identifier = " + identifier + "]  Valid values are EmployeeId, LogonId ");
			throw new HMDSUserException(0, "Invalid constructor Identifier was Specified [identifier = " + identifier + "]  Valid values are EmployeeId, LogonId ");
		}

                logger.debug("Valid parameters found.");
		
		DSmart dsConnect = getConnection();

		try {
			if (dsConnect != null) {
				String filter;
				if (identifier.toLowerCase().startsWith("employeeid")) {
					filter = "(&(objectclass=onteuser)(employeenumber="
							+ escapeFilterValue(value.trim()) + "))";
				} else {
					filter = "(&(objectclass=onteuser)(uid=" + escapeFilterValue(value.trim())
							+ "))";
				}

                                logger.debug("Using filter of [" + filter + "] to find user in Directory. ");
				
				String[] saUserDNs = dsConnect.listDirEntries(sUserSearchBase, filter, true);
				if (saUserDNs.length <= 0) {
				    
				    logger.debug("User not found. Identifier [" + identifier + "=" + value + "].");
					throw new HMDSUserException(4, "User not found. " + "Identifier [" + identifier + "="
							+ value + "].");
				}
                        	
                                logger.debug("User found. Identifier [" + identifier + "=" + value + "].");
				
				String sUserDN = saUserDNs[0];
				IDSValList userEntry = dsConnect.readDirEntry(sUserDN);
				if (!userEntry.isEmpty()) {
					this.setUserDn(sUserDN);
					this.setAttributes(userEntry);
				}
			}
		} catch (DSException dsEx) {
			if (dsEx.getCode() == -7) {
			    logger.debug("User not found. Identifier [" + identifier + "=" + value + "].");
				throw new HMDSUserException(4, "User not found. " + "Identifier [" + identifier + "="
						+ value + "].");
			} else {
				logger.fatal("DSException:  Message: " + dsEx.getMessage(), dsEx);
				dsEx.printStackTrace();
				throw new HMDSUserException(0, dsEx.toString());
			}
		}
	}


	/**  
	 * Construct a HMDSUser object using the 
	 *  Directory Smart Cookie instantiated to a ONT secured servlet 
         *  and later constructed in the request object.
	 * @request
	 * @exception HMDSUserException
	 */
	public HMDSUser(HttpServletRequest req) throws HMDSUserException {

		Cookie ontCookies[] =  req.getCookies();
                String sONTCookieValue = null;
                String sUserDn = null;
                String saUserDn[] = null;

		doInit ();

                logger.debug(" ");
                logger.debug("Starting to construct HMDSUser using DSCookie in Request Object.");

		DSmart dsConnect = getConnection();
		if (dsConnect == null) { 
		     return; 
		} 		

                if (ontCookies != null) {
                      for (int i=0; i<ontCookies.length; i++) {
                          if (ontCookies[i].getName().equals(DSCOOKIE)) {
                              sONTCookieValue = ontCookies[i].getValue();
                          }
                      }
                }

                if (sONTCookieValue != null) {
			try {
                                logger.debug("Using " + DSCOOKIE + " cookie value to get Unique User Key.");

				IDSValList userDnEntry = dsConnect.getAllAuthData (
                                    sONTCookieValue, 
                                    this.sKEY, 
                                    this.sIV);
				if (!userDnEntry.isEmpty()) {
					saUserDn = userDnEntry.getValueStringArray("dn");
					sUserDn = (saUserDn != null && saUserDn.length > 0) ? saUserDn[0] : null;
					if (sUserDn == null || sUserDn.length() == 0) {
					    // fall back to the uid when the cookie carries no DN
					    sUserDn = userDnEntry.getValueStringArray("uid")[0];
					}

					if (sUserDn == null || sUserDn.length() == 0) {
					    throw new HMDSUserException(0, "Can not Obtain User Key from ONT Cookie.");
					}

                                        // Using uniqueUserKey (DN) to find user rather than searching using Uid
                                        // because not guarantee that a Dsmart user and have an UID.

                                        logger.debug("Using DN (Unique user key) of [" + sUserDn + "] to find user in Directory.");

					IDSValList userEntry = dsConnect.readDirEntry(sUserDn);
					if (!userEntry.isEmpty()) {
						this.setUserDn(sUserDn);
						this.setAttributes(userEntry);
					} else { 
                                                logger.debug(" User not found.!");
                                        }
				} 
                         } catch (DSGeneralException dsGE) {
			logger.fatal("DSGeneralException:  Message: " + dsGE.getMessage(), dsGE);
			        dsGE.printStackTrace();
			        throw new HMDSUserException(0, dsGE.toString());
			 } catch (StringIndexOutOfBoundsException siobe) {
							logger.fatal("StringIndexOutOfBoundsException:  Usually caused by: Invalid Dsmart KEY and IV value. " +
								"Message: " + siobe.getMessage(), siobe);
			        siobe.printStackTrace();
					throw new HMDSUserException(0, "Invalid Dsmart KEY and IV value." +
							" Make sure the DS_LDAP_INSTANCE property is set correctly." );
			 } catch (Exception e) {
			logger.fatal("Exception:  Message: " + e.getMessage(), e);
			        e.printStackTrace();
				throw new HMDSUserException(0, e.toString());
			 }

                } else {

                        // Without a cookie, the user id may be supplied by the
                        // HMDSUserId system property.

                        String UserID = System.getProperty("HMDSUserId");

                        if (UserID == null) {
                        	StringBuffer msg = new StringBuffer("No Open Networks DirectorySmart Cookie found for Servlet Request for IP: ");
                        	msg.append(req.getRemoteAddr()).append("!");
				logger.warn(msg.toString());
				throw new HMDSUserException(4, msg.toString());
                        }
        				
			try {
			
				saUserDn = findByUID(UserID);
			
				if (saUserDn != null && saUserDn.length > 0) {
                			sUserDn = saUserDn[0];
                			logger.debug("*** Using the HMUserId System Property to Create HMDSUser Object, rather than Dsmart Cookie. *** ");
					IDSValList userEntry = dsConnect.readDirEntry(sUserDn);
					
					this.setUserDn(sUserDn);
					this.setAttributes(userEntry);
                                }
				
			} catch (DSGeneralException dsGE) {
			logger.fatal("DSGeneralException:  Message: " + dsGE.getMessage(), dsGE);
			        dsGE.printStackTrace();
			        throw new HMDSUserException(0, dsGE.toString());
			 } catch (StringIndexOutOfBoundsException siobe) {
							logger.fatal("StringIndexOutOfBoundsException:  Usually caused by: Invalid Dsmart KEY and IV value. " +
								"Message: " + siobe.getMessage(), siobe);
			        siobe.printStackTrace();
					throw new HMDSUserException(0, "Invalid Dsmart KEY and IV value.");
			 } catch (Exception e) {
			 
			logger.fatal("Exception:  Message: " + e.getMessage(), e);
			        e.printStackTrace();
				throw new HMDSUserException(0, e.toString());
			 }

                }

	}


        /** 
         * Indicates if the DirectorySmart Cookie exist in the HttpServletRequest object. 
         * (Does not verify the DirectorySmart cookie is in the Directory Server).
         * Just a quick way to check if main Cookies exist.
         * @return boolean
         * @param request the HttpServletRequest object
         * @see javax.servlet.http.HttpServletRequest
         */
        public static boolean dirSmartCookieExist(HttpServletRequest request) {

                boolean result = false;
                Cookie ontCookies[] =  request.getCookies();
                if (ontCookies == null) { 
                        return result; 
                } else {
                        for (int i=0; i<ontCookies.length; i++) {
                                if (ontCookies[i].getName().equals(DSCOOKIE)) {
                                        result = true;
                                        break;
                                }
                        }
                }

                ontCookies = null;
                return result;
        }


        /**
         * @see com.telbemex.base.security.HMSecuredUser#addRoleCn(String)
         */
        public void addRoleCn(String roleCn) throws HMDSUserException {

            if (roleCn == null || roleCn.trim().length() <= 0) {
                logger.debug("Invalid Role cn (common name) format of [" + roleCn + "] valid format is" +
                        " a String for userDN of " + this.getUserDn());

                throw new HMDSUserException("Invalid Role cn (common name) format of [" + roleCn + "] valid format is " +
                " a String for userDN of " + this.getUserDn());

            }

            String[] roleDns = findRoleDnByRoleCn (roleCn);
            if (roleDns != null && roleDns.length > 0) {
                for (int i = 0; i < roleDns.length; i++) {
                    this.addRoleDn(roleDns[i]);
                }
            } else {
                logger.debug("No RoleDn found for Role cn (common name) of [" + roleCn.trim() + "] " + 
                         " for userDN of " + this.getUserDn());
                throw new HMDSUserException("No RoleDn found for Role cn (common name) of [" + roleCn.trim() + "]" + 
                         " for userDN of " + this.getUserDn());
            }

        }

        public void addRoleCn(String[] roleCn) throws HMDSUserException {
            int lgt = roleCn.length;
            for(int i=0;i<lgt;i++) {
                this.addRoleCn(roleCn[i]);
            }
        }

        /**
         * @see com.telbemex.base.security.HMSecuredUser#addRoleDn(String)
         */
        public void addRoleDn(String roleDn) throws HMDSUserException {

            if (!roleDn.trim().toLowerCase().startsWith("roleuid=") ||
                !roleDn.trim().toLowerCase().endsWith("o=telbemex.com")) {

                logger.debug("Invalid RoleDn format of [" + roleDn.trim() + "] valid format is " +
                        " roleuid=XXXX,ou=roles,o=telbemex.com. For userDN of " + this.getUserDn());
                throw new HMDSUserException("Invalid RoleDn format of [" + roleDn.trim() + "] valid format is " + 
                        " roleuid=XXXX,ou=roles,o=telbemex.com. For userDN of " + this.getUserDn());
            }

            this.update("roledn", roleDn, UPDATE_ACTION_APPEND);
            
        }

        public void addRoleDn(String[] roleDn) throws HMDSUserException {
            int lgt = roleDn.length;
            for(int i=0;i<lgt;i++) {
                this.addRoleDn(roleDn[i]);   
            }
        }
	
	/**
	 * Changes the password of an existing user to a new password
         * after user is authenticated.
	 * @throws HMDSUserException
	 * @param oldPassword
	 * @param newPassword
	 */
        public void changePassword(String oldPassword, String newPassword) throws HMDSUserException {

            // User must be known via isPasswordAuthentic prior to DS's changePassword function  
            isPasswordAuthentic(oldPassword);

            try {
                DSmart dsConnect = getConnection();
                dsConnect.changePassword (this.getUserDn(), oldPassword, newPassword);
            } catch (DSNoConnectionException e) {
            logger.fatal("User Change Password failed for user [" + this.getUserDn() + "]. " +
                  " Detail message: " + e.getDetailMessage(), e);
            throw new HMDSUserException(e.getMessage());
        } catch (DSGeneralException e) {
            logger.fatal("User Change Password  failed for user [" + this.getUserDn() + "]. " +
                  " Detail message: " + e.getDetailMessage(), e);
            throw new HMDSUserException("User Change Password failed for user [" + this.getUserDn() + "]. " +
                  "   Detail Message [" + e.getDetailMessage() + "]. ");
        }

            
        }


	/**
	 * Creates a user in the directory store located in previous the 
	 * constructor of the UserBase.
	 * @throws HMDSUserException
	 */
	public void create() throws HMDSUserException {
		String sUserDn = null;
		String[] saValues = (String[]) htUserAttributes.get(sDN);
		if (saValues == null || saValues.length == 0) {
		    logger.debug("Create Failed - User Key Attribute not found for key field" + sDN + ".");

		    throw new HMDSUserException(2, "Create Failed - User Key Attribute not found for key field [" 
		    		+ sDN + "].");
		}

		logger.debug(" Create Process - Validating User Attributes for ["
				+ sDN + "=" + saValues[0] + "].");

		validate(); // Will throw exception if not valid

		logger.debug(" Create Process - Checking if User [" + sDN + "="
				+ saValues[0] + "] exists.");

		if (exists()) {
			logger.debug("Create Failed - User already Exists for [" + sDN + "="
					+ saValues[0] + "].");
			throw new HMDSUserException(2,
					"Create Failed - User already Exists for [" + sDN + "="
							+ saValues[0] + "].");
		} else {
			DSmart dsConnect = getConnection();
			if (dsConnect == null || sUserSearchBase == null
					|| sUserSearchBase.trim().length() == 0) {
			        logger.debug("Create Failed - SearchBase is null or connection failed.");
				throw new HMDSUserException(2, "Create Failed - SearchBase is null or connection failed.");
			}

			sUserDn = sDN + "=" + saValues[0] + "," + sUserSearchBase;

			try {
				String sAttribName = null;
				String sValue = null;

				IDSValList attribList = dsConnect.getIDSValList();

				logger.debug(" ");
				logger.debug(" Create Process - User to be created with attributes of: ");

				Enumeration e = htUserAttributes.keys();
				while (e.hasMoreElements()) {
					sAttribName = (String) e.nextElement();
					saValues = (String[]) htUserAttributes.get(sAttribName);
					if (saValues != null && saValues.length > 0) {
						for (int i = 0; i < saValues.length; i++) {
							if (logger.isDebugEnabled()) {
								sValue = null;
								if (sAttribName.toLowerCase().startsWith("userpassword")) {
								    sValue = "******";	
								} else {
								    sValue = saValues[i].toString();
								}

								if (i == 0) {
									logger.debug("    LDAP Element Name: "
											+ sAttribName + " [" + sValue + "]");
								} else {
									logger.debug("                                   ["
											+ sValue + "]");
								}
							}
						}
				                attribList.addStringArray(sAttribName, saValues);
					}
				}

				dsConnect.addDirEntry(sUserDn, attribList, false);
				logger.debug(" Create Process - Ended Successful");

			} catch (Exception ex) {
			    logger.debug("Create Failed for User Dn = " + sUserDn, (Throwable)ex);
			    ex.printStackTrace();
			    throw new HMDSUserException(2, ex.toString());
			}

		}
	}
	
	/**
	 * Creates a DSCookie string for the user. On failure the exception text is returned.
	 */
	public String createDSCookie (String sIP, String sDomain) {
		String sReturnValue = null;
		String[] sValues;
		if ((sValues = (String[]) htUserAttributes.get(sDN)) != null) {

			try {
				DSmart dsConnect = getConnection();
				if (dsConnect != null && sUserSearchBase != null && sUserSearchBase.length() > 0 &&
					sKEY != null && sKEY.length > 0 && sIV != null && sIV.length > 0 &&
						sIP != null && sIP.length() > 0 && sDomain != null && sDomain.length() > 0) {
					 String sUserId = sValues[0];
					 String sUserDn = sDN + "=" + sUserId + "," + sUserSearchBase;

					 sReturnValue = dsConnect.genAuthCookie(sUserDn, sUserId, sIP, sDomain, null, "", "BASIC", sKEY, sIV); 
				}
			} catch (Exception ex) {
				sReturnValue = ex.toString();
			}

		} else { 
		    logger.debug("Set Cookie Failed - attribute not found for DN field of [" + 
		            sDN + "].");
                }
		return sReturnValue;		
	}

	
	/**
	 * Deletes the user from the directory store.
	 * @throws HMDSUserException
	 */
	public void delete() throws HMDSUserException {
		String sUserDn = null;
		String[] sValues = (String[]) htUserAttributes.get(sDN);
		if (sValues == null || sValues.length == 0) {
			logger.debug("Delete Failed - User Key Attribute not found for key field" + sDN + ".");

			throw new HMDSUserException(
					"Delete Failed - User Key Attribute not found for key field" + 
							sDN + ".");
		} else {
			DSmart dsConnect = getConnection();
			if (dsConnect == null || sUserSearchBase == null
					|| sUserSearchBase.trim().length() == 0) {

				logger.debug("Delete Failed - SearchBase is null or connection failed.");
				throw new HMDSUserException(
						"Delete Failed - SearchBase is null or connection failed.");
			} else {

				sUserDn = sDN + "=" + sValues[0] + "," + sUserSearchBase;
				try {

					logger.debug(" ");
					logger.debug(" !!! User [" + sUserDn
							+ "] to be deleted.. ");

					dsConnect.deleteDirEntry(sUserDn, false);

					logger.debug(" !!! User [" + sUserDn
							+ "] was deleted.. ");

					this.doInit();

				} catch (Exception ex) {
				    logger.debug("Delete Failed for User Dn = " + sUserDn, (Throwable)ex);
				    ex.printStackTrace();
				    throw new HMDSUserException(2, ex.toString());
				}
			}
		}

	}
        /**
         * @see com.telbemex.base.security.HMSecuredUser#deleteRoleCn(String)
         */
        public void deleteRoleCn(String roleCn) throws HMDSUserException {

            if (roleCn == null || roleCn.trim().length() <= 0) {
                logger.debug("Invalid Role cn (common name) format of [" + roleCn + "] valid format is" +
                        " a String for userDN of " + this.getUserDn());

                throw new HMDSUserException("Invalid Role cn (common name) format of [" + roleCn + "] valid format is " +
                        " a String for userDN of " + this.getUserDn());

            }

            String[] roleDns = findRoleDnByRoleCn (roleCn);
            if (roleDns != null && roleDns.length > 0) {
                for (int i = 0; i < roleDns.length; i++) {
                    this.deleteRoleDn(roleDns[i]);
                }
            } else {
                logger.debug("No RoleDn found for Role cn (common name) of [" + roleCn.trim() + "] " + 
                         " for userDN of " + this.getUserDn());
                throw new HMDSUserException("No RoleDn found for Role cn (common name) of [" + roleCn.trim() + "]" + 
                         " for userDN of " + this.getUserDn());
            }

        }

        public void deleteRoleCn(String[] roleCn) throws HMDSUserException {
            int lgt = roleCn.length;
            for(int i=0;i<lgt;i++) {
                this.deleteRoleCn(roleCn[i]);
            }
        }



        /**
         * @see com.telbemex.base.security.HMSecuredUser#deleteRoleDn(String)
         */
        public void deleteRoleDn(String roleDn) throws HMDSUserException {

            if (!roleDn.trim().toLowerCase().startsWith("roleuid=") ||
                !roleDn.trim().toLowerCase().endsWith("o=telbemex.com")) {

                logger.debug("Invalid RoleDn format of [" + roleDn.trim() + "] valid format is " +
                        " roleuid=XXXX,ou=roles,o=telbemex.com. For userDN of " + this.getUserDn());
                throw new HMDSUserException("Invalid RoleDn format of [" + roleDn.trim() + "] valid format is " + 
                        " roleuid=XXXX,ou=roles,o=telbemex.com. For userDN of " + this.getUserDn());
            }

            this.update("roledn", roleDn, UPDATE_ACTION_DELETE);

        }

        public void deleteRoleDn(String[] roleDn) throws HMDSUserException {
            int lgt = roleDn.length;
            for(int i=0;i<lgt;i++) {
                this.deleteRoleDn(roleDn[i]);
            }
        }



	private void doInit () {
	    	
	        this.setDSInitAttrs();
			
	}
	
	
	/**
	 * Checks to see if a particular user already exists in the directory store.
	 * @throws HMDSUserException
	 */
	public boolean exists() throws HMDSUserException {
		
		String sUserDN = null;
		boolean bReturnValue = false;
		
		try {
			logger.debug(" ");
			logger.debug(" Checking if user exist in the Directory.");

			DSmart dsConnect = getConnection();
			if (dsConnect == null) {

				logger.debug(" ** LDAP DN (Unique user key) is " + sDN
						+ " and no unique key value is found for this User!  **");
				throw new HMDSUserException(0, "** No DN (Distinguish Name) field value found!! Example uid. **");

			} else {
				String[] sValues;

				if ((sValues = (String[]) htUserAttributes.get(sDN)) != null) {

					for (int i = 0; i < sValues.length; i++) {
						try {
							sUserDN = sDN + "=" + sValues[i] + ","
									+ sUserSearchBase;

							logger.debug(" Checking if User [" + sUserDN + "] exist?");

							dsConnect.readDirEntry(sUserDN);
							bReturnValue = true;
							i = sValues.length;

							logger.debug(" User [" + sUserDN
									+ "] does exist. Will return true. ");

						} catch (DSException dsEx) {
							if (dsEx.getCode() == -7) {
							        logger.debug(" User [" + sUserDN
												+ "] does not exist.");
								if (i < sValues.length) {																	           
									logger.debug(" But, Multiple DN values found for User. Will try another DN value. ");
							
								}
							} else {
							    dsEx.printStackTrace();
							    throw new HMDSUserException(0, dsEx.toString());							    
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			logger.fatal("Exception:  Message: " + ex.getMessage(), ex);
			ex.printStackTrace();
			throw new HMDSUserException(0, ex.toString());
		}

		logger.debug(" ");
		return bReturnValue;

	}
	
	
	  
  /**
   * Find user in Directory maintained by Open Networks.
   * via any UserAttributes who is not necessary the 
   * Distinguish Name attributes (DN). The attribute is 
   * said to be unique based on a applicastion where 
   * this routine is in scope.
   * @UserAttribute
   * @return Array of matching Directory User(s) in DN format.
   * @exception HMDSUserException
   */
	public String[] findByUserAttributes (HMUserAttributes userAttrs) throws HMDSUserException {
	    
	    Hashtable attrsAsStringArray = userAttrs.getUserAttributes();
        Hashtable attrsAsString = new Hashtable();
        
        if (attrsAsStringArray != null && attrsAsStringArray.size() > 0) {
            String sAttribName = null;
            String[] sValues;

            Enumeration e = attrsAsStringArray.keys();
            while(e.hasMoreElements()) {
                sAttribName = (String) e.nextElement();
                sValues = (String[]) attrsAsStringArray.get(sAttribName);
                attrsAsString.put(sAttribName,sValues[0]);
            }
        }
	    
	    return findByApplUniqueUserIdentifier (attrsAsString);
	}
	  
  /**
   * Find user in Directory maintained by Open Networks.
   * via any UserAttributes who is not necessary the 
   * Distinguish Name attributes (DN). The attribute is 
   * said to be unique based on a applicastion where 
   * this routine is in scope.
   * @attributes Hashtable (UserAttributeName, Value) 
   * @return Array of matching Directory User(s) in DN format.
   * @exception HMDSUserException
   * @see com.telbemex.base.security.HMUserAttributes
   */
  public String[] findByApplUniqueUserIdentifier (Hashtable htUnqiueUserAttributes) throws HMDSUserException {

      String[] saUserDN = null;
      StringBuffer sbLDAPFilter = new StringBuffer();  
      
      if (htUnqiueUserAttributes != null && htUnqiueUserAttributes.size() > 0) {
        sbLDAPFilter.append("(&(objectclass=onteuser)");
        
        String sAttribName = null;
        String sValues = null;

        Enumeration e = htUnqiueUserAttributes.keys();
        while(e.hasMoreElements()) {
            sAttribName = (String) e.nextElement();
            sValues = (String) htUnqiueUserAttributes.get(sAttribName);                
            sbLDAPFilter.append("(").append(sAttribName).append("=").append(escapeFilterValue(sValues)).append(")");
        }
    
        sbLDAPFilter.append(")");
        saUserDN = listDirEntries (sbLDAPFilter.toString().trim(), sUserSearchBase);
      }
      
      return saUserDN;               
  }
  
	/**
	 * Find user in Directory maintained by Open Networks
	 * via the IS CommonName (uid)
	 * @uid
	 * @return Array of matching Directory User(s) in DN format.
	 * @exception HMDSUserException
	 */
	  public String[] findByUID(String uid) throws HMDSUserException { 
	    String[] saUserDN = null;
	    
	    StringBuffer filter = new StringBuffer();
	    try {
	        if (uid != null && uid.trim().length() > 0) { 
	            filter.append("(&(objectclass=onteuser)(uid=")
	            .append(escapeFilterValue(uid.trim())).append("))");
	            saUserDN = listDirEntries (filter.toString().trim(), sUserSearchBase);
	            
	            if (saUserDN == null || saUserDN.length == 0) {
	                logger.debug("User [uid=" + uid + "] not found no DN's !"); 
	            }
	        }
	    } catch (HMDSUserException e) { 
	    	Throwable exp = e.getCause();
            try { 
			DSException dsEx = (DSException)exp;
	    
			if (dsEx.getCode() != -7) {
				logger.fatal("DSException:  Message: " + dsEx.getMessage(), dsEx);
				dsEx.printStackTrace();
			    throw new HMDSUserException(0, dsEx.toString());
			} else {
			    logger.debug("User [uid=" + uid + "] not found!");
			} 
            } catch (Exception e2) { 
            	throw e;
            }
	    } 
	    return saUserDN;    
	}
    
        /**
         * Find user in Directory maintained by Open Networks
         * via the mail 
         * @mail
         * @return Array of matching Directory User(s) in DN format.
         * @exception HMDSUserException
         */
          public String[] findByMAIL(String mail) throws HMDSUserException { 
            String[] saUserDN = null;
            
            StringBuffer filter = new StringBuffer();
                if (mail != null && mail.trim().length() > 0) { 
                    filter.append("(&(objectclass=onteuser)(mail=")
                    .append(escapeFilterValue(mail.trim())).append("))");
                    saUserDN = listDirEntries (filter.toString().trim(), sUserSearchBase);
    
                    if (saUserDN == null || saUserDN.length == 0) {
                        logger.debug("User [mail=" + mail + "] not found no DN's !"); 
                    }
                }
            return saUserDN;    
        }


	public String[] findRoleDnByRoleCn (String roleCN) throws  HMDSUserException {
		String[] saRoleDN = null;
		StringBuffer filter = new StringBuffer();
	    if (roleCN == null || roleCN.trim().length() <= 0) {
	    	logger.fatal("Role CN value of [" + roleCN + "] is invalided.");
	    	throw new HMDSUserException(0, "Role CN value of [" + roleCN +"] is invalided.");
	    }
	    filter.append("(&(objectclass=ontrole)(cn=")
	    .append(escapeFilterValue(roleCN.trim())).append("))");
	    saRoleDN = listDirEntries (filter.toString().trim(), ROLES_SEARCH_BASE);
	    return saRoleDN;
	}
	


        /**
         * @param sAttribName
         * @return value as Single String. If the attribute holds several values,
         * the first one is returned.
         */
        public String getAttribute (String sAttribName) {
            String sReturnValue = null;

            if (sAttribName != null && sAttribName.length() > 0) {
                Object object = htUserAttributes.get(sAttribName);
                try {
                    sReturnValue = (String)object;
                } catch (ClassCastException e) {
                    String[] saReturnValues = (String[])object;
                    if (saReturnValues.length > 0) {
                        sReturnValue = saReturnValues[0];
                    }
                }
            }
            return sReturnValue;
        }


        /**
         * Gets the single or multiple value as an array (at lease the array length 
         * contains 1)
         * @param sAttribName
         * @return value as a array. If single value will have an array length of 1
         */
        public String[] getAttributeAsArray (String sAttribName) {
            String sReturnValue = null;
            String[] saReturnValues = null;

            if (sAttribName != null && sAttribName.length() > 0) {
                Object object = htUserAttributes.get(sAttribName);
                try {
                    sReturnValue = (String)object;
                    saReturnValues = new String[1];
                    saReturnValues[0] = sReturnValue;
                } catch (ClassCastException e) {
                    saReturnValues = (String[])object;
                }
            }

            return saReturnValues;
        }


    /**
     * Get all user attributes as a Hashtable, submitted by previous 
     * call to 
         * constructor - or set using the setAttributes method.
         * Or default attributes set via doInit call. 
     * Null value is possible.
     * @see com.telbemex.base.security.HMSecuredUser#setAttributes
         */
    	public Hashtable getAttributes () {
    		return htUserAttributes;
    	}
	
	private DSmart getConnection() throws HMDSUserException {
		if (dsConnection == null) {
			try {
			    aHMDSConnection = new HMDSConnection();
			    dsConnection = aHMDSConnection.getConnection();
			    sIV = aHMDSConnection.getIV();
			    sKEY = aHMDSConnection.getKEY();
			    sUserSearchBase = aHMDSConnection.getUserSearchBase();
			    sDN = aHMDSConnection.getDN().trim();
			} catch (Exception ex) { 
			    throw new HMDSUserException(6, ex.toString());
			}
		}
		return dsConnection;
	}
	
    /**
     * Gets the Organization attribute format is String.
     * (Not a Fixed Directory Smart Attribute). May be part of an application
     * security context. Becomes a user attribute field on create call.
     * @return value as a single value.
     */
    public String getOrganizationDn () {
            String sReturnValue = null;

            String sAttributeValues[] = (String[])htUserAttributes.get("organizationdn");
            if (sAttributeValues != null && sAttributeValues.length > 0) {
            	sReturnValue = sAttributeValues[0]; 
            }
    	    return sReturnValue;
    }
	  
  /**
   * A function to get the roles Common names the user is assigned to.   
   * Each assigned roleDN is read from the directory and its cn is returned.
   * @return String[]
   * @exception HMDSUserException
   * @see com.telbemex.base.security.HMSecuredUser#getRoles
   * @see com.telbemex.base.security.HMSecuredUser#getRoleCns
   * @see com.telbemex.base.security.HMDSUser#findRoleDnByRoleCn
   */
	public String[] getRoleCns() throws HMDSUserException {
	    String[] assignedRoleuids = null;
	    String[] rolecn = null;
	    String[] roleCNs = null;
	    IDSValList roleList = null;
	    try { 
	         assignedRoleuids = getRoleDns();
	         roleCNs = new String[assignedRoleuids == null ? 0 : assignedRoleuids.length];
	         if (assignedRoleuids != null && assignedRoleuids[0] != null) {
	             for (int y=0;y<assignedRoleuids.length ; y++) { 
	    	         roleList = this.getConnection().readDirEntry(assignedRoleuids[y].trim());
	    		     rolecn = (String[]) roleList.getValueStringArray("cn");
	    		     roleCNs[y] = rolecn[0];
	             }

	         }
             return roleCNs;
             
	    } catch (Exception e) {
	          logger.fatal("Exception:  Message: " + e.getMessage(), e);
              e.printStackTrace(); 
	          throw new HMDSUserException(e.getLocalizedMessage());
	    }
	}

        /**
         * Get User role ds distinguish names (DN's). Not necessary Roles that 
         * user has security context to.. As DN values are used in directory searches. 
         * But are not necessary in user readable form.  Application may want to use
         * getRoles() instead of this to get roles in user readable form. 
         * @see com.telbemex.base.security.HMSecuredUser#getRoles
         */ 
        public String[] getRoleDns () {
                String[] saReturnValue = (String[])htUserAttributes.get("roledn");
                return saReturnValue;
        }


        /**
         * Gets a user roles in readable form or nothing if user has no roles.
         * @exception HMDSUserException thrown if exceptions
         */
        public String[] getRoles () throws HMDSUserException {

            String[] roleDns = null;
            DSmart dsConnect = null;
            IDSValList roleEntry = null;
            String[] assignedRoleuids = null;

            try { 

                roleDns = getRoleDns();

                if (roleDns != null) { 
                    assignedRoleuids = new String[roleDns.length];
    
                    dsConnect = this.getConnection();
                    if (dsConnect != null) {
                    
                        for (int i = 0; i < roleDns.length; i++) {
                        
                            roleEntry = dsConnect.readDirEntry(roleDns[i]);
    
                            if (roleEntry != null) {
                                assignedRoleuids[i] = roleEntry.getValueStringArray("roleuid")[0];
                            }
                        }
                    } 
                } 
                return assignedRoleuids;
            } catch (DSGeneralException dsGE) {
                logger.fatal("DSGeneralException:  Message: " + dsGE.getMessage(), dsGE);
                dsGE.printStackTrace();
                throw new HMDSUserException(0, dsGE.toString());
            } catch (Exception ex) {
                logger.fatal("Exception:  Message: " + ex.getMessage(), ex);
                ex.printStackTrace();
                throw new HMDSUserException(0, ex.toString());
            }
        }
	
  /**
   * A function to get the roles Common names the user is assigned to. 
   * @param flag active groups. 
   * @param flag nested groups.
   * @param flag dynamic groups. 
   * @return String[]
   * @exception HMUserException
   * @see com.telbemex.base.security.HMSecuredUser#getRoles
   * @see com.telbemex.base.security.HMSecuredUser#getRoleCns
   */
	public String[] getRoleCns(boolean staticGroups, boolean nestedGroups, boolean dynamicGroups) throws  HMUserException{
		return getRoleCns();
	}
	
	/**
         * 
	 * Get entire user roles in a readable form or nothing if none exists.
	 * @ param flag active groups. 
 	 * @ param flag nested groups.  
 	 * @ param flag dynamic groups. 
	 * @exception HMUserException thrown if exceptions
	 */
	public String[] getRoles (boolean staticGroups, boolean nestedGroups, boolean dynamicGroups) throws HMUserException {
		return getRoles();
	}  

	/**
	 * Gets User Distinguish Name (DN), the format is String.
	 * @return value as a single value.  Because not a multi value supported directory attribute.
	 */
	public String getUserDn () {
            String sReturnValue = null;

            String sAttributeValues[] = (String[])htUserAttributes.get("userdn");
            if (sAttributeValues != null && sAttributeValues.length > 0 && sReturnValue == null) {
            	sReturnValue = sAttributeValues[0]; 
            }
    	    return sReturnValue;
    }
	
    public String[] getUsersInRoleCn (String roleCN) throws HMDSUserException {
        
        String[] users = null;
        String[] roleDNs = null;
        roleDNs = findRoleDnByRoleCn(roleCN);
        if (roleDNs.length > 0) {
            users = getUsersInRoleDn (roleDNs[0]);
        } else {
	    logger.fatal("HMDSUserException:  Message: No roleDN found for roleCN of [" 
	    		+ roleCN + "].");
    	    throw new HMDSUserException(0,
                    "No roleDN found for roleCN of [" + roleCN + "].");
        }

        return users;
    }
	
    public String[] getUsersInRoleDn (String roleDN) throws HMDSUserException {
		String[] users = null;
		String[] saUserDN = null;
		String filterRoleDN = null;
		StringBuffer filter = new StringBuffer();
		    if (roleDN != null && roleDN.trim().length() > 0) { 

                        if (roleDN.startsWith("roleuid")) {
                          filterRoleDN = roleDN;
                        } else {
                          filterRoleDN = "roleuid=" + roleDN;
                        }
		    	filter.append("(&(objectclass=onteuser)(roledn=")
		    	.append(escapeFilterValue(filterRoleDN.trim())).append("))");
		    	saUserDN = listDirEntries (filter.toString().trim(), sUserSearchBase);
		    	if (saUserDN != null && saUserDN.length != 0) { 
		    		users = new String[saUserDN.length];
		    		for (int i=0;i<saUserDN.length;i++) {
		    			users[i] = saUserDN[i].substring(saUserDN[i].indexOf("=") + 1, saUserDN[i].indexOf(","));
		    		}
		    	} else { 
		    		logger.debug("Users for RoleDN [roleDN=" + filterRoleDN + "] not found!");
		    		users = new String[0];
		    	}
		    }
		    return users;
	    }

    
	/**
	 * Get the person's name in order of given name, middle name, family name (not
	 * necessary last name, surname).
	 * @return String
	 */
	public String getUserFullName () {
		StringBuffer sbName = new StringBuffer(200);
		
		String sAttributeValues[] = (String[])htUserAttributes.get("givenname");
		if (sAttributeValues != null && sAttributeValues.length > 0) {
			sbName.append(sAttributeValues[0].toString().trim());
		}

		sAttributeValues = (String[])htUserAttributes.get("middleini");
		if (sAttributeValues != null && sAttributeValues.length > 0) {
			sbName.append(" ").append(sAttributeValues[0].toString().trim());
		}
		
		sAttributeValues = (String[])htUserAttributes.get("sn");
		if (sAttributeValues != null && sAttributeValues.length > 0) {
			sbName.append(" ").append(sAttributeValues[0].toString().trim());
		}
		return sbName.toString();
	}
	
    /**
     * Gets User ID (CN), the format is String.
     * @return value as a single value.  Because not a multi value supported directory attribute.
     */
    public String getUserId () {
            String sReturnValue = null;

            String sAttributeValues[] = (String[])htUserAttributes.get("uid");
            if (sAttributeValues != null && sAttributeValues.length > 0) {
            	int attrValLgt = sAttributeValues.length;
            	if (attrValLgt >  1 ) {
            		for (int i=0;i<attrValLgt;i++) {
            			if (sAttributeValues[i].toLowerCase().startsWith("lid")) {
            				sReturnValue = sAttributeValues[i];
            				i = attrValLgt;
            			}
            		}
            	} 
            	if (sReturnValue == null) {
	                sReturnValue = sAttributeValues[0]; 
            	} 
            }
    	    return sReturnValue;
    }

	/**
	 * Invalidates a Directory Smart Cookie from the request Object.
      * @exception HMDSUserException thrown if exceptions
	 * @param request object - the body that should contain the Directory Smart Cookie
	 * @param response object -the body that will invalidate the Directory Smart Cookie.
	 */
	public void invalidateCookie (HttpServletRequest req, HttpServletResponse res) throws HMDSUserException{

        Cookie ontCookies[] =  req.getCookies();
            boolean cookieFound = false;

		for (int i=0; ontCookies != null && i<ontCookies.length; i++) {
			if (ontCookies[i].getName().equals(DSCOOKIE)) {
				cookieFound = true;
				ontCookies[i].setMaxAge(0);
				res.addCookie(ontCookies[i]);
				if(logger.isDebugEnabled()){
					logger.debug("Directory Smart Cookie Invalidated!!");
				}
			}
		}
		if (!cookieFound && logger.isDebugEnabled()) {
			logger.debug("Cookie not found in request Object for the invalidate process..");
		}
	}
	
	/**
	 * Indicates if the user is assigned to the role(s) 
	 * defined in the String[]
         * @exception HMDSUserException thrown if exceptions
	 * @param roles (String[])
	 */
	public boolean isRoleAssignedTo (String[] roleuids) throws HMDSUserException {
            String[] assignedRoleuids = null;
	    boolean isRoleAssignTo = false;

		assignedRoleuids = this.getRoles();

		if (assignedRoleuids != null && assignedRoleuids[0] != null) {
			int nbrRoleuids = roleuids.length;
			for (int i=0; i<nbrRoleuids; i++) {
	    		int nbrAssignedRoleuids = assignedRoleuids.length;
	    		for (int y=0; y<nbrAssignedRoleuids; y++) {
	
	                            logger.debug("Assigned role [" + assignedRoleuids[y].trim() +
                                                    "]  Role to check for [" + roleuids[i].trim() + "].");
	
	    		    if (assignedRoleuids[y].trim().equalsIgnoreCase(roleuids[i].trim())) {
	    		        isRoleAssignTo = true;
	    		        y = nbrAssignedRoleuids;
	    		        i = nbrRoleuids;
	    		    } 
	    		}
			}
		}

                return isRoleAssignTo;
            }

        /**
         * Indicates if the user is assigned to the role defined in the roleuid.
         * @exception HMDSUserException thrown if exceptions
         * @param roleuid (role to check if user is in)
         */
        public boolean isRoleAssignedTo (String roleuid) throws HMDSUserException {

            String[] saRoleuids = new String[1];
            saRoleuids[0] = roleuid;

            return isRoleAssignedTo(saRoleuids);
        }


  /**
   * Indicates if the user is assigned to the Role Common names (CN's)
   * defined in the String[]. Each element in the roles array.  
   * Each string in the array will have a format as a string. 
   * Should not have have comma's, spaces or any other non printable character in it.
   * @exception HMDSUserException thrown if exceptions
   * @param roles (String[])
   */
  public boolean isRoleCNAssignedTo(String[] roleuids) throws HMDSUserException {
      String[] assignedRoleuids = null;
      String[] rolecn = null;
	  boolean isRoleCNAssignedTo = false;

	  try {
	      assignedRoleuids = this.getRoleDns();

	      if (assignedRoleuids != null && assignedRoleuids[0] != null) {
		      int nbrAssignedRoleuids = assignedRoleuids.length;
		      for (int y=0; y<nbrAssignedRoleuids; y++) {
                         try { 
		         IDSValList roleList = this.getConnection().readDirEntry(assignedRoleuids[y].trim());
		         rolecn = (String[]) roleList.getValueStringArray("cn");

		             int nbrRoleuids = roleuids.length;
	    		         for (int i=0; i<nbrRoleuids; i++) {

	                            logger.debug("Assigned role [" + rolecn[0].trim() +
	                                    "]  Role to check for [" + roleuids[i].trim() + "].");

	    			    if (rolecn[0].trim().equalsIgnoreCase(roleuids[i].trim())) {
	    		                isRoleCNAssignedTo = true;
	    		                i = nbrRoleuids;
	    		                y = nbrAssignedRoleuids;
	    		            }
	    		      }
                         } catch (DSException e) {
                             if (e.getCode() == -7) {
                                 logger.debug("NO_SUCH_ENTRY_IN_DIR for " + assignedRoleuids[y].trim());
                             } else {
                                 throw e;
                             }
                         }
		      }
		  }
		  return isRoleCNAssignedTo;
	  } catch (Exception e) {
	          logger.fatal("Exception:  Message: " + e.getMessage()  , e);
		  e.printStackTrace();
		  throw new HMDSUserException(e.getLocalizedMessage());
	  }
  }
  
  /**
   * Indicates if the user is assigned to the role Common names (CN)
   * defined in the String[]. Each element in the roles array.  
   * Each string in the array will have a format as a string. 
   * Should not have have comma's, spaces or any other non printable character in it. 
   * @exception HMDSUserException thrown if exceptions
   * @param roles (String[])
   */
  public boolean isRoleCNAssignedTo(String roleuid) throws HMDSUserException {
	  
	  String[] saRoleuids = new String[1];
	  saRoleuids[0] = roleuid;

	  return isRoleCNAssignedTo(saRoleuids);
  }
  
	/**Removes bad login attempts (sets back to 0), sets status to active and removes lockdate
         * Subsequent to successful login proceedure.
	 */
  public void resetBadLoginAttempts( ) throws HMDSUserException
  {
	  update("ontbadlogincount", "0", UPDATE_ACTION_REPLACE);
	  update("passwordstatus", "Active", UPDATE_ACTION_REPLACE);
      if (htUserAttributes.get("ontpasswordlockdate") != null) {
    	  update("ontpasswordlockdate", null, UPDATE_ACTION_DELETE);
      }
  }
  
  /** Sets access status to active for the given user
   **/
  public void setActive () throws HMDSUserException{
		  update("accessstatus", "Active", UPDATE_ACTION_REPLACE);
		  update("passwordstatus", "Active", UPDATE_ACTION_REPLACE);
          if (htUserAttributes.get("ontpasswordlockdate") != null) {
        	  update("ontpasswordlockdate", null, UPDATE_ACTION_DELETE);
          }
  }

        /**
         * @Set Attribute for Directory User after User created.  
         * Attibut values must fit within one of the supported ldap 
         * Attributes. Note for some Attributes the Change Directory Password 
         * need be called to set password.
         * @see com.telbemex.base.security.HMSecuredUser#setAttributes
         * @param sAttribName
         * @param 0..many String values.
         */
        public void setAttribute(String sAttribName, String[] saValues) {

            int lgt = (saValues == null) ? 0 : saValues.length;
            if (sAttribName != null && sAttribName.length() > 0 &&
                 saValues != null && lgt > 0) {

                String[] newSaValues = new String[lgt];
                for (int i=0;i<lgt;i++) {
                	newSaValues[i] = saValues[i].trim();
                }
                htUserAttributes.put(sAttribName, newSaValues);
            }
        }

        /**
         * @Set Attribute for Directory User after User created.  
         * Attibut values must fit within one of the supported ldap 
         * Attributes. Note for some Attributes the Change Directory Password 
         * need be called to set password.
         * @see com.telbemex.base.security.HMSecuredUser#setAttributes
         * @param sAttribName
         * @param user supplied String valud
         */
        public void setAttribute (String sAttribName, String sValue) {

                if (sAttribName != null && sAttribName.length() > 0 &&
                    sValue != null && sValue.trim().length() > 0) {

                        String sAttributeValues[] = new String[1];
                        sAttributeValues[0] = sValue.trim();
                        htUserAttributes.put(sAttribName.trim(), sAttributeValues);
                }
        }


        /**
         * @Set Attribute for Directory User after User created.  
         * Attibut values must fit within one of the supported ldap 
         * Attributes. Note for some Attributes the Change Directory Password 
         * need be called to set password.
         * @see com.telbemex.base.security.HMSecuredUser#setAttributes
         * @param sAttribName
         * @param Vector of String values.
         */
        public void setAttribute (String sAttribName, Vector vValues) {

                if (sAttribName != null && sAttribName.length() > 0 &&
                    vValues != null && vValues.size() > 0) {

                        String sAttributeValues[] = new String[vValues.size()];
                        for (int i=0;i<vValues.size();i++) {
                                sAttributeValues[i] = vValues.elementAt(i).toString().trim();
                        }
                        htUserAttributes.put(sAttribName, sAttributeValues);
                }
        }

    
	/**
	 * Sets User attributes into the user object.
	 * @param userEntry
	 * @return void
	 * @see com.telbemex.base.security.HMSecuredUser#setAttribute
	 * @see com.telbemex.base.security.HMSecuredUser#setAttributes
	 * @see com.telbemex.base.security.HMSecuredUser#getAttributes
	 **/
	public void setAttributes(IDSValList userEntry) {

		if (!userEntry.isEmpty()) {
			    logger.debug(" Setting User Attributes..."
			    );

			String sAttribName = null;
			String[] saValues;

			Enumeration e = userEntry.names();
			while (e.hasMoreElements()) {
				sAttribName = (String) e.nextElement();
				saValues = (String[]) userEntry.getValueStringArray(sAttribName);
				int lgt = saValues.length;
				String[] newSaValues = new String[lgt];
				for (int i=0;i<lgt;i++) {
				    newSaValues[i] = saValues[i].trim();
				}
				if (newSaValues != null && newSaValues.length > 0) {
					if (logger.isDebugEnabled()) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < newSaValues.length; i++) {
							if (i > 0) {
								sb.append(", ");
							}
							sb.append(newSaValues[i].toString());
						}
						logger.debug("     " + sAttribName.toLowerCase()+ "=" + sb.toString());
					}
					htUserAttributes.put(sAttribName.toLowerCase(), newSaValues);
				}

			}
		}
	}
	
	  /**
	   * Copies the given attributes (name to String[] values, trimmed) into the user object.
	   * 
	   * @param htAttributes Hashtable
	   * @return void
	   * @see com.telbemex.base.security.HMSecuredUser#getAttributes
	   */
	  public void setAttributes(Hashtable htAttributes) {

		  if (htAttributes != null) {
			  String sAttribName = null;
			  String[] saValues;

			  Enumeration e = htAttributes.keys();
			  while (e.hasMoreElements()) {
				  sAttribName = (String) e.nextElement();
				  saValues = (String[]) htAttributes.get(sAttribName);
				  int lgt = saValues.length;
				  String newSaValues[] = new String[lgt];
				  for (int i=0;i<lgt;i++) {
					  newSaValues[i] = saValues[i].trim();
				  }
				  if (newSaValues != null && newSaValues.length > 0) {
					  htUserAttributes.put(sAttribName, newSaValues);
				  }
			  }
		  }
	  }
	
	/**
	 *  Sets user account status to denied
	 * @see com.telbemex.base.security.HMSecuredUser#setDenied()
	 */
	public void setDenied() throws   HMDSUserException
	{
	  update("passwordstatus", "Locked", UPDATE_ACTION_REPLACE);
	  	  
	  Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	  String DATE_FORMAT = "yyyyMMdd";
	  SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	  sdf.setTimeZone(TimeZone.getDefault());
	  String date = sdf.format(cal.getTime());
	  
	  update("ontpasswordlockdate", date, UPDATE_ACTION_REPLACE);
	  
	  update("accessstatus", "Denied", UPDATE_ACTION_REPLACE);

	}
	
	/**
	 *  Sets user account status to password reset and sets a new user password
	 */
    public void setPwAndForceReset(String pw)
            throws   HMDSUserException
    {
        setPwAndForceReset(pw, this.getAttribute("mail"));
    }
    
    public void setPwAndForceReset(String pw, String emailAddress)
            throws   HMDSUserException
        
   {
        String value = this.getAttribute("accessstatus");
        if ((value != null) && !value.equalsIgnoreCase("active"))
        { throw new HMDSUserException("User Status not active - pw reset denied.");}
        value = this.getAttribute("passwordstatus");
        if ((value != null) && (value.equalsIgnoreCase("locked")))
        { throw new HMDSUserException("User PW-Status is locked - pw reset denied.");}
        if (emailAddress == null)
        {throw new HMDSUserException("User has no email address - pw reset denied.");}
        if ((emailAddress != null) && (emailAddress.indexOf('@') <=0))
        { throw new HMDSUserException("User has invalid email address - pw reset denied.");}
        
        // set pw-status reset and replace the pw
        this.update("passwordstatus", "Reset", UPDATE_ACTION_REPLACE);
        this.update("userpassword", pw, UPDATE_ACTION_REPLACE);

        logger.debug("The PW of user "+this.getUserId()+" has been changed, Reset required");
    }

        
        /**
         * Sets some default for user attributes. 
         * @return void
         * @see com.telbemex.base.security.HMSecuredUser#getAttributes
         */
	private void setDSInitAttrs  () {
		    
            String[] sAttributeValues;
            Date currentTime  = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

            	logger.debug("Starting User Initialization");

                dsConnection = null;
    	        
                htUserAttributes = new Hashtable();
       
                sAttributeValues = new String[7];
                sAttributeValues[0] = "top";
                sAttributeValues[1] = "person";
                sAttributeValues[2] = "organizationalperson";
                sAttributeValues[3] = "inetorgperson";
                sAttributeValues[4] = "onteuser";
            	sAttributeValues[5] = "highmarkextensions";
            	sAttributeValues[6] = "fdxuser";
                htUserAttributes.put ("objectclass", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "Active";
                htUserAttributes.put ("accessstatus", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "Active";
                htUserAttributes.put ("passwordstatus", sAttributeValues); 

                sAttributeValues = new String[1];
                sAttributeValues[0] = formatter.format(currentTime);
                htUserAttributes.put ("startdate", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "20271231";
                htUserAttributes.put ("enddate", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "+1 800 555 1212";
                htUserAttributes.put ("telephonenumber", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "No question specified.";
                htUserAttributes.put ("challenge", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "No answer specified.";
                htUserAttributes.put ("challengeresponse", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "0";
                htUserAttributes.put ("timeout", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = formatter.format(currentTime);
                htUserAttributes.put ("ontpasswordresetdate", sAttributeValues);
    	
    		sAttributeValues = new String[1];
                sAttributeValues[0] = "0";
                htUserAttributes.put ("ontbadlogincount", sAttributeValues);

                sAttributeValues = new String[1];
                sAttributeValues[0] = "0";
                htUserAttributes.put ("numsubordinates", sAttributeValues);
    	
    		logger.debug("User Initialization Completed.");
	}

        /** 
         * @param endDate Date
         */
        public void setEndDate (Date endDate) {
                String[] sAttributeValues;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                if (endDate != null) {
                        sAttributeValues = new String[1];
                        sAttributeValues[0] = formatter.format(endDate);
                        htUserAttributes.put ("enddate", sAttributeValues);
                }
        }
        
    /**
     * Sets Application specified attribute used 
     * for application security context. 
     * @param organizationDn String
     */
    public void setOrganizationDn (String sOrgDn) {
            String[] sAttributeValues;

            if (sOrgDn != null && sOrgDn.length() > 0) {
                    sAttributeValues = new String[1];
                    sAttributeValues[0] = sOrgDn;
                    htUserAttributes.put("organizationdn", sAttributeValues);
            }
    }


        /** 
         * @param rolesDn String[]
         */
        public void setRoleDns (String[] saRoleDn) {

        	if (saRoleDn != null && saRoleDn.length > 0) {
                htUserAttributes.put ("roledn", saRoleDn);
        	    }
        }


        /** 
         * @param rolesDn Vector
         */
        public void setRoleDns (Vector vRoleDn) {
            String[] sAttributeValues;
            if (vRoleDn != null && vRoleDn.size() > 0) {

                sAttributeValues = new String[vRoleDn.size()]; 
                for (int i=0;i<vRoleDn.size();i++) {
                    sAttributeValues[i] = vRoleDn.elementAt(i).toString();
                }
                htUserAttributes.put ("roledn", sAttributeValues);
            }
        }
        
        /** 
         * @param startDate Date
         */
        public void setStartDate (Date startDate) {
                String[] sAttributeValues;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                if (startDate != null) {
                        sAttributeValues = new String[1];
                        sAttributeValues[0] = formatter.format(startDate);
                        htUserAttributes.put ("startdate", sAttributeValues);
                }
        }
        
        /**
         * Sets User Distinguish Name (DN) of the user.
         * This method should not be call for create routine. 
         * @param String
         * @see com.telbemex.base.security.HMSecuredUser#setAttribute 
         * @see com.telbemex.base.security.HMSecuredUser#getAttributes
         */
        public void setUserDn (String sUserDn) {
                String sAttributeValues[];

                if (sUserDn != null && sUserDn.length() > 0) {
                        sAttributeValues = new String[1];
                        sAttributeValues[0] = sUserDn;
                        htUserAttributes.put ("userdn", sAttributeValues);
                }
        }
        
	
  /** Sets user ID (CN), the format is String,
   * of the user. {DNQUALIFIER} 
   * This method should not be call to update an existing user row on after a createUser call. 
   * @param String
   */
  public void setUserId (String sUserId) {
     String sAttributeValues[];
     if (sUserId != null && sUserId.length() > 0) {
         sAttributeValues = new String[1];
         sAttributeValues[0] = sUserId;
         // sets the uid in the HashTable
         htUserAttributes.put("uid", sAttributeValues);
         // the dnqualifier defaults to the uid when not already set
         if (htUserAttributes.get("dnqualifier") == null ) {
        	 htUserAttributes.put("dnqualifier", sAttributeValues);
         } 
        }
    }

    /**
     * Tries to obtain the directory connection.
     * @return null if the connection is available, otherwise the error message.
     */
    public String testConnection() {
        String sReturnValue = null;
        try {
            getConnection();
        } catch (Exception ex) {
            logger.fatal("Exception:  Message: " + ex.getMessage(), ex);
            ex.printStackTrace();
            sReturnValue = ex.getMessage();
        }
        return sReturnValue;
    }

    public HMDSConnection getHMDSConnection() {
        return aHMDSConnection;
    }

    /**
     * Updates one attribute of the user in the directory and reloads the user attributes.
     * @param attributeName
     * @param attributeValue
     * @param action one of UPDATE_ACTION_APPEND, UPDATE_ACTION_DELETE, UPDATE_ACTION_REPLACE
     * @throws HMDSUserException
     */
    public void update(String attributeName, String attributeValue, String action) throws HMDSUserException {
        String sUserDn = null;
        String[] sValues = (String[]) htUserAttributes.get(sDN);
        if (!action.trim().toUpperCase().startsWith(UPDATE_ACTION_APPEND)
                && !action.trim().toUpperCase().startsWith(UPDATE_ACTION_REPLACE)
                && !action.trim().toUpperCase().startsWith(UPDATE_ACTION_DELETE)) {
            logger.debug("Update Failed - Invalid Update action value of [" + action.trim() + "]. Valid values are {"
                    + UPDATE_ACTION_APPEND + ", " + UPDATE_ACTION_DELETE + ", " + UPDATE_ACTION_REPLACE + "}.");
            throw new HMDSUserException("Update Failed - Invalid Update action value of [" + action.trim()
                    + "]. Valid values are {" + UPDATE_ACTION_APPEND + ", " + UPDATE_ACTION_DELETE + ", "
                    + UPDATE_ACTION_REPLACE + "}.");
        }

        logger.debug("Action is: " + action);

        if (sValues == null || sValues.length == 0) {
            logger.debug("Update Failed - User Key Attribute not found for key field" + sDN + ".");
            throw new HMDSUserException("Update Failed - User Key Attribute not found for key field" + sDN + ".");
        }

        DSmart dsConnect = getConnection();
        if (dsConnect == null || sUserSearchBase == null
                || sUserSearchBase.trim().length() == 0) {
            logger.debug("Update Failed - SearchBase is null or connection failed.");
            throw new HMDSUserException("Update Failed - SearchBase is null or connection failed.");
        }

        sUserDn = sDN + "=" + sValues[0] + "," + sUserSearchBase;
        try {
            IDSValList attribList = dsConnect.getIDSValList();

            // DSmart modification codes for append, delete and replace
            if (action.trim().toUpperCase().startsWith(UPDATE_ACTION_APPEND)) {
                attribList.addString(attributeName, attributeValue, 2);
            }
            if (action.trim().toUpperCase().startsWith(UPDATE_ACTION_DELETE)) {
                if (attribList.getValueStringArray(attributeName) != null) {
                    attribList.addString(attributeName, attributeValue, 4);
                } else {
                    logger.debug("Attempt to delete attribute failed. Attribute [" + attributeName
                            + "] not assigned to user [" + sUserDn + "].");
                }
            }
            if (action.trim().toUpperCase().startsWith(UPDATE_ACTION_REPLACE)) {
                attribList.addString(attributeName, attributeValue, 5);
            }

            logger.debug(" ");
            logger.debug(" !!! User [" + sUserDn + "] to be updated with action [" + action
                    + "] for attribute [" + attributeName + "] value of ["
                    + ((attributeName != null && attributeName.toLowerCase().startsWith("userpassword")) ? "******" : attributeValue)
                    + "]. ");

            dsConnect.modifyDirEntry(sUserDn, attribList, false);

            logger.debug(" !!! User [" + sUserDn + "] was updated.");

            IDSValList userEntry = dsConnect.readDirEntry(sUserDn);
            if (!userEntry.isEmpty()) {
                this.doInit();
                this.setUserDn(sUserDn);
                this.setAttributes(userEntry);
            }
        } catch (Exception ex) {
            logger.debug("Update Failed for User Dn = " + sUserDn, ex);
            ex.printStackTrace();
            throw new HMDSUserException(2, ex.toString());
        }
    }

    /**
     * Validates the password of the user against the directory.
     * @param password
     * @return true if the password is valid
     * @throws HMDSUserException
     */
    public boolean isPasswordAuthentic(String password) throws HMDSUserException {
        boolean validPwd = false;
        try {
            DSmart dsConnect = getConnection();
            int success = dsConnect.validateUser(this.getUserDn(), password);
            if (success == 0) {
                validPwd = true;
            }
        } catch (DSNoConnectionException e) {
            logger.fatal("User authentication failed for user [" + this.getUserDn()
                    + "].  Detail message: " + e.getMessage(), e);
            throw new HMDSUserException(e.getMessage());
        } catch (DSGeneralException e) {
            if (!e.getDetailMessage().startsWith("Invalid Authen")) {
                logger.fatal("User authentication failed for user [" + this.getUserDn()
                        + "].  Detail message: " + e.getMessage(), e);
                throw new HMDSUserException("User authentication failed for user [" + this.getUserDn()
                        + "].    Detail Message [" + e.getDetailMessage() + "]. ");
            }
            validPwd = false;
        }
        return validPwd;
    }
            
    /**
     * @see com.telbemex.base.security.HMSecuredUser#validate
     */
    public void validate() throws HMDSUserException {
        String[] saAttributeValues = null;
        char invalid_chars2[] = {'!','#','$','%','^','&','*','(',')','=','_','{','}','[',']',
             '|','`','~','?',':','"','\'','<','>','/','\\'};
        char invalid_chars1[] = {';','=','?',':','<','>','/','\\'}; 
        
        
        String[] saRequiredFields = {"givenname", 
                "sn", 
                "uid", 
                "userpassword",
        	"dnqualifier"};

             String[] saValidationFields = {"givenname", 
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
              
              int lgt = saRequiredFields.length;
              
              // Note an value attribute field may be set to a row of null.
              for (int i=0;i<lgt;i++) {
                  saAttributeValues = getAttributeAsArray(saRequiredFields[i]);
                  if (saAttributeValues == null || 
                              saAttributeValues.length == 0 ||
                              (saAttributeValues.length == 1 &&
                              saAttributeValues[0] == null)) {
                             throw new HMDSUserException(8,
                                        "Required Attribute [" + saRequiredFields[i] + "] not specified!");
                  }
              }
              
           int nbrInvalidChars =invalid_chars1.length;
           for (int i=0;i<nbrInvalidChars;i++) {
           
              lgt = saValidationFields.length;
              for (int j=0;j<lgt;j++) {
                  saAttributeValues = getAttributeAsArray(saValidationFields[j]);
                  if (saAttributeValues != null && saAttributeValues.length > 0) {
                      int valuesLgt = saAttributeValues.length;
                      for (int k=0;k<valuesLgt;k++) {
                          String sValue =  saAttributeValues[k];
                          if (sValue != null) {
                    	  // every position of the value is checked
                              if (sValue.indexOf(invalid_chars1[i]) >= 0) {
                                  throw new HMDSUserException(8,
                                        saValidationFields[j].toString() + " Attribute with a value of ["
                                        + sValue +  "] can not contain a character of  " + invalid_chars1[i]
                                                                                                          + "  .");
                              }
                          } 
                      }
                  }
              }
           }
    }

    
    /**
     * @see com.telbemex.base.security.HMSecuredUser#toString
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	if (this.htUserAttributes != null) { 
                String sAttribName = null;
                String[] saValues;
    		Enumeration e = this.htUserAttributes.keys();
    		while (e.hasMoreElements()) {
                       sb.append("  [");
                       sAttribName = (String) e.nextElement();
                       saValues = (String[]) this.htUserAttributes.get(sAttribName);
  		       sb.append(sAttribName).append("=");
  		       for (int i=0; i<saValues.length;i++) {
  			   if (i > 0) {
                               sb.append("; ");
  		           }
  			   sb.append(saValues[i]); 			 
 		       }
    		    sb.append("]  ");
    		}
    	} 
        return sb.toString();
    }    
    
    
    
   /**
    * List DN's for a search that are only one level deep.  
    * Returns an empty array if no entry is found.
    * @param filter The searching filter (LDAP format required).
    * @param searchBase Starting directory criteria for the query. The searchBase must exist 
    * in the queried suffix.
    * @return String[] of matching DN's
    */
   private String[] listDirEntries (String LDAPfilter, String searchBase ) throws HMDSUserException {
       String[] saDN = null;
    	
    	try {
	    DSmart dsConnect = getConnection();
		
	    if (this.dsConnection  != null) {
			logger.debug(" Looking in LDAP using filter of [" + LDAPfilter.trim ()+ 
							"] in search base of [" + searchBase  + "]. ");
	        saDN = dsConnect.listDirEntries (searchBase, LDAPfilter, true);
 	    }    
            
        } catch (DSException dsEx) {
    		if (dsEx.getCode() != -7) {
			    logger.fatal("DSException:  Message: " + dsEx.getMessage(), dsEx);
			    dsEx.printStackTrace();
    			HMDSUserException e = new HMDSUserException(0, dsEx.toString());
    			e.initCause(dsEx);
    			throw e;
    		} else {
			  logger.debug("No DN's found for filter [" + LDAPfilter + "] in search Base of ["+ 
				searchBase  + "]. ");
    		  saDN = new String[0];
    		}
    	} 
    	return saDN;
    }


    /**
     * Escapes a value for use inside an LDAP search filter (RFC 4515).
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return value;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\u0000': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public HMUserAttributes getUserAttributes(){
       return new HMUserAttributes(this.htUserAttributes);
    }
    
    public void setUserAttributes(HMUserAttributes attrs){
        this.setAttributes(attrs.getUserAttributes());
    }
    
}
