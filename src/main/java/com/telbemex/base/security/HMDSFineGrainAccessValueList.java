package com.telbemex.base.security;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Fine Grain Access values of a user and web service, keyed by function code.
 */
public class HMDSFineGrainAccessValueList extends Hashtable {

    private static Logger logger = Logger.getLogger( HMDSFineGrainAccessValueList.class.getName() );

    private String UserDn;
    private String WebService;


    /**
     * class constructor
     */
    public HMDSFineGrainAccessValueList() {

    }

    /**
     * Returns the String[] of values assigned to the DS Function Code.
     *
     * @param DSSearchFunctionCode is the DS Function Code being searched for.
     * @return String[] of Access Control Values assigned to the UserDN for the
     *      specific searched for Function Code.
     */
    public String[] getAccessValuesByFunction(String DSSearchFunctionCode)
         throws HMDSFineGrainAccessValueNotFoundException {

        String aDSSearchFunctionCode = DSSearchFunctionCode.toUpperCase();

        String[] aAccessValueArray = null;

        if (logger.isDebugEnabled()) {
            logger.debug("Checking if FGA Values exist for function ["+ aDSSearchFunctionCode +"].");
        }

        aAccessValueArray = (String[])this.get(aDSSearchFunctionCode);

        if (aAccessValueArray != null ) {
            if (logger.isDebugEnabled()) {
                logger.debug("Values do exist for function ["+ aDSSearchFunctionCode +"].");
            }

        } else { // no access values found for function code.
            if (logger.isDebugEnabled()) {
                logger.debug("Values do not exist for function [" + aDSSearchFunctionCode + "].");
                logger.debug("   Throwing HMDSFineGrainAccessValueNotFoundException . ");
                logger.debug("   No FineGrainAccessValues found for UserDn [" +
                                this.getUserDn() + "] for WebService [" +
                                this.getWebService() + "]. ");
            }
            throw new HMDSFineGrainAccessValueNotFoundException(
                "No FineGrainAccessValues found for UserDn [" +
                this.getUserDn() + "] for WebService [" +
                this.getWebService() + "]. ");
        }


        return aAccessValueArray;

    } // end getAccessValuesByFunction


    /**
     * @return the UserDn assigned the FineGrainAccess Values.
     */
    public String getUserDn() {
        return UserDn;
    }

    /**
     * @param userDn is the User Dn assigned the FineGrainAccess Values.
     */
    public void setUserDn(String userDn) {
        UserDn = userDn;
    }

    /**
     * @return the WebService searched for to obtain the FieldCodes & Their Values
     */
    public String getWebService() {
        return WebService;
    }

    /**
     * @param webService is the WebService searched for to obtain the FieldCodes & Their Values
     */
    public void setWebService(String webService) {
        WebService = webService;
    }
} // end class
