package com.telbemex.base.security;

import com.opennetwork.DSUtils.DSGeneralException;
import com.opennetwork.DSUtils.DSmart;
import com.opennetwork.DSUtils.IDSValList;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * HMDSFineGrainAccess is used to obtain Fine Grain Access Control values
 * from DirectorySmart for a user and a web service.
 * <br><br>
 * The user is identified either directly by its DN, by the DirectorySmart
 * ONTCred cookie of an HTTP request, or (when no cookie is present) by the
 * HMDS_USER_ID system property.
 * <br>
 */

public class HMDSFineGrainAccess {

    private static Logger logger = Logger.getLogger( HMDSFineGrainAccess.class.getName() );
    private static String HMDS_USER_ID = "HMDSUserId";
    private String userDn;
    private String webService;
    private DSmart dsConnection;
    private char[] sKEY;
    private char[] sIV;
    private String sUserSearchBase;
    private String sDN;


    /**
     * Class Constructor
     *
     * @param UserDn DSmart DN found for a specific User
     * @param WebService DSmart WebService for FineGrain Access Control functions
     *      being searched for.
     */
    public HMDSFineGrainAccess(String UserDn, String WebService) {
        logger.debug("Starting constructor with parms UserDn ["+UserDn+"], WebService ["+WebService+"].");

        this.setUserDn(UserDn);
        this.setWebService(WebService);

        logger.debug("Ending constructor..");

    } // end constructor


    /**
     * Public Constructor.
     *
     * This constructor assigns the correct userDn and webService values
     * (based on the data obtained from an HTTP ServletRequest value).
     *
     * @param req is a ServletRequest from an HTTP Request
     * @param WebService is DirectorySmart The User's Web Service to look for FineGrain values.
     * @throws HMDSUserException Thrown for the many reasons creating an HMDSFineGrainAccess
     *      object fails.
     */
    public HMDSFineGrainAccess( HttpServletRequest req, String WebService ) throws HMDSUserException {
        logger.debug("Starting constructor with parms HttpRequest, WebService ["+ WebService +"].");

        Cookie[] ontCookies = req.getCookies();

        String sONTCookieValue           = null;
        String sUserDn                   = null;

        DSmart dsConnect = null;

        try {
            dsConnect = getConnection();
            if (dsConnect != null ) {

                /*
                *  Find the ONTCred Cookie in order to call getAllAuthData.
                *  A request without cookies falls through to the system property.
                */
                for (int i=0; ontCookies != null && i<ontCookies.length; i++) {
                    logger.debug("Looking for ONTCred cookie...");
                    if (ontCookies[i].getName().equals("ONTCred")){
                        logger.debug("ONTCred cookie found...");
                        sONTCookieValue = ontCookies[i].getValue();
                    }
                }

                if (sONTCookieValue != null) {

                    try {

                       /*
                        * Must get the UserDN attributes to get an array of all the
                        *  Users values...
                        */

                        logger.debug("Obtaining DN from ONTCred Cookie...");
                        IDSValList userDnEntry =  dsConnect.getAllAuthData(sONTCookieValue, sKEY, sIV);

                        if (!userDnEntry.isEmpty()) {
                            logger.debug("UserDNEntry found...");
                            String[] saUserDn = userDnEntry.getValueStringArray("dn");
                            sUserDn = (saUserDn != null && saUserDn.length > 0) ? saUserDn[0] : null;
                            if ((sUserDn == null)||(sUserDn.length() == 0)) {
                               sUserDn = userDnEntry.getValueStringArray("uid")[0];
                               logger.debug("UserDN value of ["+sUserDn+"]...");
                            }
                            if ((sUserDn == null)||(sUserDn.length() == 0)) {
                                // Can not Obtain User Key/DN from ONT Cookie. (Error Thown)
                                logger.fatal("Can not Obtain User Key/DN from ONT Cookie.");
                                throw new HMDSUserException(0,
                                    "Can not Obtain User Key/DN from ONT Cookie.");
                            } else {
                                logger.debug("Setting UserDN and WebService values...");
                                setUserDn(sUserDn);
                                setWebService(WebService);

                            }
                        } else {
                            logger.fatal("Can not Obtain User Key/DN from ONT Cookie.");
                            throw new HMDSUserException(0,
                                "Can not Obtain User Key/DN from ONT Cookie.");
                        }

                    } catch (DSGeneralException dsGE) {
                        logger.fatal("DSGeneralException:  Message: "+ dsGE.getMessage(), dsGE);
                        dsGE.printStackTrace();
                        throw new HMDSUserException(0, dsGE.toString());
                    } catch (StringIndexOutOfBoundsException siobe) {
                        logger.fatal("StringIndexOutOfBoundsException:  "+
                            "Usually caused by: Invalid Dsmart KEY and IV value. "+
                            "Message: " + siobe.getMessage(), siobe);
                        siobe.printStackTrace();
                        throw new HMDSUserException(0,
                            "Invalid Dsmart KEY and IV value.");
                    } catch (Exception e) {
                        logger.fatal("Exception:  Message: "+ e.getMessage(), e);
                        e.printStackTrace();
                        throw new HMDSUserException(0, e.toString());
                    }
                } else {
                    /*
                     * Use the user id in the system properties
                     * to create the HMDSUser object...
                     */

                    logger.debug("Trying to use the "+ HMDS_USER_ID +" system Property...");
                    String UserID = System.getProperty (HMDS_USER_ID);
                    if (UserID == null) {
                        logger.fatal("No Open Networks DirectorySmart Cookie found for Servlet Request!");
                        throw new HMDSUserException(4,
                                "No Open Networks DirectorySmart Cookie found for Servlet Request!");

                    } else {
                        logger.debug("System property found.");
                        // The UserID exists as a System property, use it to create the user.
                        logger.debug("*** Using the HMUserId System Property to Create HMDSUser Object, rather than Dsmart Cookie. *** ");

                        try {

                            sUserDn = sDN + "=" + UserID + "," + sUserSearchBase;
                            logger.debug("Attempting to create user for userDN ["+sUserDn+"].");

                            /*
                            * Must get the UserDN attributes to get an array of all the
                            *  Users values...
                            */
                            IDSValList userDnEntry = dsConnect.readDirEntry( sUserDn );
                            if (userDnEntry != null) {

                                // The User has been found and will be used to create
                                // the HMDSUser Object.
                            } else {
                                // Can not Obtain User Key/DN from specified HMDS_USER_ID System Property. (Error Thown)
                                logger.fatal("Can not Obtain User Key/DN from "+ HMDS_USER_ID +" System Property.");
                                throw new HMDSUserException(0,
                                    "Can not Obtain User Key/DN from "+ HMDS_USER_ID +" System Property.");
                            }
                           logger.debug("Setting UserDN and WebService values...");
                           setUserDn(sUserDn);
                           setWebService(WebService);

                      } catch (DSGeneralException dsGE) {
                        logger.fatal("DSGeneralException:  Message: "+ dsGE.getMessage(), dsGE);
                        dsGE.printStackTrace();
                        throw new HMDSUserException(0, dsGE.toString());
                      } catch (StringIndexOutOfBoundsException siobe) {
                        logger.fatal("StringIndexOutOfBoundsException:  "+
                            "Usually caused by: Invalid Dsmart KEY and IV value. "+
                            "Message: " + siobe.getMessage(), siobe);
                        siobe.printStackTrace();
                        throw new HMDSUserException(0,
                            "Invalid Dsmart KEY and IV value.");
                      } catch (Exception e) {
                        logger.fatal("Exception:  Message: "+ e.getMessage(), e);
                        e.printStackTrace();
                        throw new HMDSUserException(0, e.toString());
                      }

                    }
                } // end else
            } // end dsConnect not null
        } catch (HMDSUserException hmdsuEx) {
            throw hmdsuEx;
        } catch (Exception ex) {
            logger.fatal("Exception:  Message: "+ ex.toString(), ex);
            ex.printStackTrace();
            throw new HMDSUserException(0, ex.toString());
        }

        logger.debug("Ending constructor..");

    } // end constructor


    /**
     * Returns the DSmart FineGrainAccessValuelist found for UserDN.
     *
     * @return FGACValueList FineGrainAccessControls assigned to the UserDn object
     */
    public HMDSFineGrainAccessValueList getAccessValueList() throws HMDSUserException {
        logger.debug("Starting method getAccessValueList...");
        /* The method connects to the DirectorySmart Proxy to
         * retrieve the FineGrainAccess Control Values for
         * the specified DSUserDn and WebService.
         * Any throws will be passed along to the user
         */

        String[] saAccessValueList = null;


        HMDSFineGrainAccessValueList FGACValueList = new HMDSFineGrainAccessValueList();

        Vector accessValueList = new Vector();

        DSmart dsConnect = null;

        try {

            dsConnect = getConnection(); // get the cached DSmart connection

            if (dsConnect != null) {
                logger.debug("Got Connection to DSmart.");

                FGACValueList.setUserDn(getUserDn());
                FGACValueList.setWebService(getWebService());

                logger.debug("Getting FGAC values for UserDn ["+getUserDn()+"], WebService ["+getWebService()+"].");
                IDSValList list = dsConnect.getAllAccessControls(getUserDn(), getWebService()) ;
                if (!list.isEmpty()) {
                    logger.debug("Values found.");

                    // Code populates the FineGrainAccessValuesList with every function
                    // code found in the AllAccessControls list.

                    Enumeration e = list.names();
                     while ( e.hasMoreElements() ) {
                         String dsFunctionCode = (String) e.nextElement();
                         logger.debug("Getting FGAC values for Function ["+ dsFunctionCode +"].");
                         String[] listValue = list.getValueStringArray( dsFunctionCode );
                         if (listValue != null && listValue.length > 0) {

                              /* Here we see if the Access Value(s)
                              *  either indicates "ALL-LIST-VALUES", or has an
                              *  actual value.
                              */
                              if (listValue[0].trim().equalsIgnoreCase("ALL-LIST-VALUES")) {
                                  logger.debug("Found special ALL-LIST-VALUES indicator."+
                                        "Which indicates multiple values for the FunctionCode.");
                                  // Since the value was ALL-LIST-VALUES, the function code entry
                                  // is read to get its access values.
                                  // The entry DN is built from the webService DN:
                                  //   uid=<site code>-FunctionCode,<webService>
                                  // where the site code is the part of webService between the
                                  // first '=' and the first ','.
                                  int start = webService.indexOf("=");
                                  int end = webService.indexOf(",");
                                  String dsFunctionUid = "uid" +webService.substring(start, end)+ "-"
                                       + dsFunctionCode + "," + webService;
                                  logger.debug("FunctionCodeUid value is [" + dsFunctionUid +"].");


                                  IDSValList valueList = dsConnect.readDirEntry(dsFunctionUid);
                                  String[] saValueList = valueList.getValueStringArray("ontvaluelist");

                                  // The first list position is skipped, values start at position 1.
                                   for (int y=1; y<saValueList.length; y++) {
                                      if (logger.isDebugEnabled()) {
                                          logger.debug("  FunctionCode ["+ y +"] has a Value of ["+ saValueList[y] +"] found." );
                                      }
                                      accessValueList.addElement(saValueList[y]);
                                  }

                              } else { // found a single access value for function

                                  if (logger.isDebugEnabled()) {
                                      logger.debug(" FunctionCode Value of ["+ listValue.length +"] found." );
                                  }
                                  accessValueList.addElement(listValue[0]);
                              }

                              if (accessValueList.size() > 0) {
                                  // Populate the array with the list elements...
                                  saAccessValueList = new String[accessValueList.size()];
                                  accessValueList.copyInto(saAccessValueList);
                                  FGACValueList.put(dsFunctionCode, saAccessValueList);
                              }
                              accessValueList.removeAllElements();

                         } else { // end if value found for function code.
                            // The function assigned to the user, does not have any Access Values
                            // associated with it.
                            logger.warn(" Function ["+ dsFunctionCode +"] is assigned to the User. ");
                            logger.warn(" But the function does not contain any Access Values. ");
                         }

                     } // end while


                } // end if IDSValList is not empty

            }

        } catch (HMDSUserException hmdsuEx) {  // Thrown by getConnection
            logger.fatal("HMDSUserException:  Message: "+ hmdsuEx.getMessage(), hmdsuEx);
            hmdsuEx.printStackTrace();
            throw new HMDSUserException(hmdsuEx.getMessage());
        } catch (Exception ex) {
            logger.fatal("Exception:  Message: "+ ex.getMessage(), ex);
            ex.printStackTrace();
            throw new HMDSUserException(0, ex.toString());
        }

        logger.debug("Ending method getAccessValueList...");
        return FGACValueList;
    } // end getAccessValueList method


    /**
     * Returns the DSmart FineGrainAccessValuelist found for UserDN and
     *   provided array of DirectorySmart Function Codes.
     *
     * @param dsFunctionCodes is a String[] of DirectorySmart Function Codes
     * @return FGACValueList is list of FGAC values and associated function codes
     *   that were found for the User.
     */
    public HMDSFineGrainAccessValueList getAccessValueList(String[] dsFunctionCodes) throws HMDSUserException {
        logger.debug("Starting method getAccessValueList by Function Codes...");
        /* The method connects to the DirectorySmart Proxy to
         * retrieve the FineGrainAccess Control Values for
         * the specified DSUserDn and WebService.
         */


        String[] saAccessValueList = null;


        HMDSFineGrainAccessValueList FGACValueList = new HMDSFineGrainAccessValueList();

        Vector accessValueList = new Vector();

        DSmart dsConnect = null;

        try {

            dsConnect = getConnection(); // get the cached DSmart connection

            if (dsConnect != null) {

                logger.debug("Got Connection to DSmart.");

                FGACValueList.setUserDn(getUserDn());
                FGACValueList.setWebService(getWebService());

                int nbrOfFuctCodes = dsFunctionCodes.length;

                for (int i=0; i<nbrOfFuctCodes; i++ )  {

                    logger.debug("Getting FGAC values for UserDn ["+getUserDn()+"], WebService ["+getWebService()+"], " +
                        "Function ["+ dsFunctionCodes[i].toString() +"].");
                    IDSValList list = dsConnect.getAccessControls(getUserDn(), getWebService(), dsFunctionCodes[i]);

                    // If the user did not have a value for the Function, then an empty set is returned...
                    if (!list.isEmpty()) {
                        logger.debug("Values found.");
                         String[] listValue = list.getValueStringArray( dsFunctionCodes[i] );
                         if (listValue != null && listValue.length > 0) {
                              /* Here we see if the Access Value(s)
                              *  either indicates "ALL-LIST-VALUES", or has an
                              *  actual value.
                              */
                              if (listValue[0].trim().equalsIgnoreCase("ALL-LIST-VALUES")) {
                                  logger.debug("Found special ALL-LIST-VALUES indicator.");
                                  // Since the value was ALL-LIST-VALUES, the function code entry
                                  // is read to get its access values.
                                  // The entry DN is built from the webService DN:
                                  //   uid=<site code>-FunctionCode,<webService>
                                  // where the site code is the part of webService between the
                                  // first '=' and the first ','.
                                  int start = webService.indexOf("=");
                                  int end = webService.indexOf(",");
                                  String dsFunctionUid = "uid" +webService.substring(start, end)+ "-"
                                       + dsFunctionCodes[i] + "," + webService;
                                  logger.debug("dsFunctionUid value is ["+ dsFunctionUid +"].");

                                  IDSValList valueList = dsConnect.readDirEntry(dsFunctionUid);
                                  String[] saValueList = valueList.getValueStringArray("ontvaluelist");

                                  // The first list position is skipped, values start at position 1.
                                  for (int y=1; y<saValueList.length; y++) {
                                      if (logger.isDebugEnabled()) {
                                          logger.debug(" Value "+ y +" of ["+ saValueList[y] +"] found." );
                                      }
                                      accessValueList.addElement(saValueList[y]);
                                  }

                              } else { // found a single access value for function

                                  if (logger.isDebugEnabled()) {
                                      logger.debug(" Value 1 of ["+ listValue[0] +"] found." );
                                  }
                                  accessValueList.addElement(listValue[0]);
                              }

                              if (accessValueList.size() > 0) {
                                  // Populate the array with the list elements...
                                  saAccessValueList = new String[accessValueList.size()];
                                  accessValueList.copyInto(saAccessValueList);
                                  FGACValueList.put(dsFunctionCodes[i], saAccessValueList);
                              }
                              accessValueList.removeAllElements();

                         }  else  {
                             // The function assigned to the user, does not have any Access Values
                             // associated with it.
                             logger.warn(" Function ["+ dsFunctionCodes[i].toString() +"] is assigned to the User. ");
                             logger.warn(" But the function does not contain any Access Values. ");
                         } // end if value found for function code.

                    } else {
                        // User was unable to obtain any function code access values
                        logger.warn(" Function ["+ dsFunctionCodes[i].toString() +"] is not assigned to the User. ");
                        logger.warn(" Thus, a No Access List Values will be returned to User for function ["+ dsFunctionCodes[i] +"].");

                    } // end was function assigned to user

                } // end for each function code


            } // end dsConnection != null

        } catch (HMDSUserException hmdsuEx) {  // Thrown by getConnection
            logger.fatal("HMDSUserException:  Message: "+ hmdsuEx.getMessage(), hmdsuEx);
            hmdsuEx.printStackTrace();
            throw new HMDSUserException(hmdsuEx.getMessage());
        } catch (Exception ex) {
            logger.fatal("Exception:  Message: "+ ex.getMessage(), ex);
            ex.printStackTrace();
            throw new HMDSUserException(0, ex.toString());
        }

        logger.debug("Ending method getAccessValueList...");
        return FGACValueList;

    } // end getAccessValueList


    /**
     * This method gets a DirectorySmart connection to the Proxy for Fine
     *  Grain Access Control Values. The connection is created once per instance.
     *
     * @return DSmart is a DirectorySmart connection object
     * @throws HMDSUserException is thrown when no connection to DirectorySmart
     *   can be obtained
     */
    private DSmart getConnection() throws HMDSUserException {

        logger.debug("Starting method getConnection()...");

        if (dsConnection == null) {
            logger.debug("Getting a new Connection.");
            try {
               /* *************************************************
               *  Initialize & get DirectorySmart Connection object
               ***************************************************/


                HMDSConnection aHMDSConnection = new HMDSConnection();

                // initialize for Fine Grain Access
                aHMDSConnection.initializeFGA();

                dsConnection = aHMDSConnection.getConnection();
                sIV = aHMDSConnection.getIV();
                sKEY = aHMDSConnection.getKEY();
                sUserSearchBase = aHMDSConnection.getUserSearchBase();
                sDN = aHMDSConnection.getDN();

            } catch (Exception ex) {

                logger.fatal("Exception:  Message: "+ ex.getMessage(), ex);
                ex.printStackTrace();
                throw new HMDSUserException(6, ex.toString());

            }
        }
        logger.debug("Ending method getConnection()...");
        return dsConnection;
    } // end getConnection()


    /**
     * Gets the userDn
     * @return Returns a String
     */
    public String getUserDn() {
        return userDn;
    }

    /**
     * Gets the webService
     * @return Returns a String
     */
    public String getWebService() {
        return webService;
    }

    /**
     *  Sets the userDn
     * @param newUserDn is the userdn to assign to the Fine Grain Instantiated object
     */
    private void setUserDn(String newUserDn) {
        this.userDn = newUserDn;
    }

    /**
     *  Sets the webService
     * @param newWebService is a DirectorySmart Web Service Name
     */
    private void setWebService(String newWebService) {
        this.webService = newWebService;
    }




} // end class
