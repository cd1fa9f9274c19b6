package com.telbemex.base.personalization;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Reads the personalization.xml config file and by telling which rulesget all the values read from the xml file
 * and puts into an object for later use.
 * 
 * The file name is taken from the HMPersonalization system property, then from the
 * HMPersonalizationConfigFile system property, and otherwise defaults to personalization.xml
 * stored in the /properties subfolder of the working directory.  An example of this file is:
 * 
 * <?xml version="1.0" encoding="UTF-8"?>
 * <personalization>
 *    <appRoles>
 *      <roleType>CWRL</roleType>
 *      <roleType>IMPVRL</roleType>
 *      <roleType>NIRL</roleType>
 *      <roleType>NURL</roleType>
 *    </appRoles>
 *    <authMethod>J2EE</authMethod>  
 *    <rule id="1">
 *       <roleType>CWRL</roleType>
 *       <roleType>IMPVRL</roleType>
 *       <roleType>NIRL</roleType>
 *       <theme view="pageTemplate">menuTemplate</theme>
 *       <view idref="page" ver="2.0.0" proj="FIE">pages/fieHtmlPage.jsp</view>
 *       <view idref="main" ver="2.0.0">blender/sample.jsp</view>
 *    </rule>
 *    <rule id="2">
 *       <roleType>IMPVRL</roleType>
 *       <roleType>NIRL</roleType>
 *       <restricted/>
 *    </rule>
 *    <rule id="3">
 *       <roleType>IMPVRL</roleType>
 *       <roleType>NIRL</roleType>
 *       <view idref="pageTitle" ver="2.0.0" proj="Master">includes/masterTop.jsp</view>
 *       <view idref="logoff" ver="2.0.0" proj="Master">includes/masterBottom.jsp</view>
 *    </rule>
 *    <rule id="4">
 *       <roleType>NURL</roleType>
 *       <redirect>/pages/redirect.html</redirect>
 *    </rule>
 * </personalization>
 * 
 * The appRoles section lists the roles that are checked when J2EE is selected.  These roles
 * can be mapped in the web.xml as shown below.
 * 
 *     <security-role-ref>
 *      <description>Name of each personalization role</description>
 *      <role-name>CWRL</role-name>
 *      <role-link>CWRL</role-link>
 *     </security-role-ref>
 * </pre>
 * The Authentication can be overidden using two variables DSUserIdOverride and DSRolesOverride.  This
 * is discussed in the method initDevAuth in HMUser.
 */
public class PersonalizationRulesFactory {
    /**
     * These properties are read once at class load; later System.setProperty changes are not seen.
     */
    public static final String fileName =
        System.getProperty("HMPersonalization");
    public static final String fileNameOld =
            System.getProperty("HMPersonalizationConfigFile");
    /**
     * Resolved against the working directory at class load, e.g. "/app" gives
     * "/app/properties/personalization.xml".
     */
    public static final String defaultFileName =
        System.getProperty("user.dir") + "/properties/personalization.xml";
    /**
     * Static, so one parsed copy is shared by all instances, including the new ones HMUserFactory
     * creates on each call.
     */
    private static PersonalizationRules persRules;
    
    // Logger
    private static Logger logger =
        Logger.getLogger(PersonalizationRulesFactory.class);


    public PersonalizationRulesFactory() {
    }

    /**
     * <pre>
     * Determines the personalization file name and parses it the first time it is requested.
     * The parsed rules are cached for later calls.
     * </pre>
     * @return returns a PersonalizationRules object which has the authorization method, all of the
     * application roles and the personalization rules for views when complete.
     */
    public synchronized PersonalizationRules getPersonalizationRules() throws PersonalizationException
                                   {
        String
            xmlFileName = null;
        // HMPersonalization wins over HMPersonalizationConfigFile; blank or whitespace-only values
        // count as unset.
        if (fileName != null && !fileName.trim().equals("")) {
            logger.debug("Personalization file be set using the HMPersonalization system property.");
            xmlFileName = fileName;
        } else if (fileNameOld != null && !fileNameOld.trim().equals("")) {
            logger.debug("Personalization file be set using the HMPersonalizationConfigFile system property.");
            xmlFileName = fileNameOld;
        } else {
            logger.debug("Personalization file be set to the Default /properties/personalization.xml.");
            xmlFileName = defaultFileName;
        }
        // Parsed only on the first successful call, so the name resolved then is the one used. If
        // parsing throws, persRules stays null and the next call tries again.
        synchronized (PersonalizationRulesFactory.class) {
        if (persRules == null) {
            PersonalizationRulesParser
                rulesParser = new PersonalizationRulesParser();
            persRules = rulesParser.parseXMLFile(xmlFileName);
        }
        return persRules;
        }
    }
}
