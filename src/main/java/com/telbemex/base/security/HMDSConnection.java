package com.telbemex.base.security;

import com.telbemex.base.app.config.HMApplicationConfig;
import com.telbemex.base.app.config.HMApplicationConfigFactory;
import com.telbemex.base.app.config.HMEnvironment;
import com.opennetwork.DSUtils.DSmart;
import com.opennetwork.DSUtils.INIFile;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Connect to LDAP Server and get properties.
 *
 * Logic for determining which LDAP directory to use for access
 * ( external internet side,  or  internal intranet side ):
 * 1) Access System Setting of DS_LDAP_INSTANCE 
 * 2) Access HMApplicationConfig entry DS_LDAP_INSTANCE
 * 3) Default to the Internet instance
 *
 */
public class HMDSConnection {

    private static Logger logger =
        Logger.getLogger(HMDSConnection.class.getName());

    //Directory Smart Property file spec
    private static String CONNECTION_PROPERTIES = "InternetConnection";
    /**
     * Created once per instance by getConnection and reused afterwards. If creation fails it stays
     * null, so the next call tries again.
     */
    private DSmart dsConnection;
    private char[] sKEY;
    private char[] sIV;
    /**
     * This default holds only until getConnection reads PEOPLE_SEARCHBASE.
     */
    private String sUserSearchBase = "ou=people,o=company.example";

    //property name
    public static final String DS_LDAP_INSTANCE = "DS_LDAP_INSTANCE";
    public static final String LDAP_INSTANCE_INTERNET = "Internet";
    public static final String LDAP_INSTANCE_INTRANET = "Intranet";
    /**
     * Public and mutable. It is "uid" until getConnection applies the DN property.
     */
    public String sDN = "uid";
    private String sDsmartIni;
    private String sLDAPInstance;

    /**
     * Constructor for HMDSConnection.
     */
    public HMDSConnection() {
        super();
    }

    /**
     * Returns the DSmart connection, creating it from the connection
     * properties on first use.
     */
    public DSmart getConnection() throws HMDSUserException {
        logger.debug("--- Starting get connection process. ");

        // Only the first successful call reads properties. Later calls return the cached
        // connection even if the files have changed.
        if (dsConnection == null) {
            String sLdapUser;
            String sLdapPwd;
            String sUnencryptedLdapUser;
            String sUnencryptedLdapPwd;

            try {
                ResourceBundle rbDSProperties = getPropertiesFile();

                String encrypt;

                try {
                    // getString throws on a missing key rather than returning null. A blank value
                    // is treated as "false".
                    encrypt = rbDSProperties.getString("ENCRYPT");

                    if ((encrypt == null) || (encrypt.trim().length() == 0)) {
                        encrypt = "false";
                    }
                } catch (MissingResourceException e) {
                    logger.debug(
                        " No encrypt value found for LDAP connection. Default to false."
                    );
                    encrypt = "false";
                }

                //Read User/Pwd
                sLdapUser = rbDSProperties.getString("DIR_USER");
                // DIR_USER, DIR_PWD, INI_FILE, PEOPLE_SEARCHBASE, DIR_KEY, DIR_IV and DN must all
                // exist. A missing one throws and ends up as HMDSUserException code 6.
                sLdapPwd = rbDSProperties.getString("DIR_PWD");

                //if property file states encryption then decrypt...
                if (encrypt.toLowerCase().startsWith("true")) {
                    logger.debug(" Encryption Found on LDAP file!!");

                    HMSecurityFileEncryption hsf = new HMSecurityFileEncryption();

                    sUnencryptedLdapUser = hsf.deencrypt(sLdapUser);
                    sUnencryptedLdapPwd = hsf.deencrypt(sLdapPwd);
                } else { //set it to un-encrypted
                    sUnencryptedLdapUser = sLdapUser;
                    sUnencryptedLdapPwd = sLdapPwd;
                }

                //Set values
                sDsmartIni = rbDSProperties.getString("INI_FILE");
                sUserSearchBase = rbDSProperties.getString("PEOPLE_SEARCHBASE");
                // Fields are assigned as they are read. If a later key is missing, the earlier
                // fields are already updated while dsConnection stays null.
                sKEY = rbDSProperties.getString("DIR_KEY").toCharArray();
                sIV = rbDSProperties.getString("DIR_IV").toCharArray();
                setDN(rbDSProperties.getString("DN"));

                if (sDN == null) {
                    logger.info(
                        "** Defaulting LDAP DN key field to uid, since property not found in Config File. **"
                    );
                    sDN = "uid";
                }

                // Guarded so the strings are not built when debug is off. The password, key and IV
                // are never written out.
                if (logger.isDebugEnabled()) {
                    logger.debug(" ");
                    logger.debug("    Connection Properties are: ");
                    logger.debug(
                        "       LDAPUser             = " + sUnencryptedLdapUser
                    );
                    logger.debug(
                        "       Dsmart ini file      = " + sDsmartIni
                    );
                    logger.debug(
                        "       People Search Base   = " + sUserSearchBase
                    );
                    logger.debug(
                        "       Directory KEY        = ****"
                    );
                    logger.debug(
                        "       Directory IV         = ****"
                    );
                    logger.debug("       DN (Distinguish Name = " + sDN);
                    logger.debug(" ");
                }
            } catch (Exception ex) {
                // Every failure in reading or decrypting the properties is reported with code 6
                // and the toString of the cause.
                throw new HMDSUserException(
                    6,
                    ex.toString()
                );
            }

            try {
                dsConnection =
                    new DSmart(
                        sUnencryptedLdapUser,
                        sUnencryptedLdapPwd,
                        sDsmartIni
                    );
            } catch (Exception ex) {
                throw new HMDSUserException(
                    6,
                    ex.toString() + "[DirUser=" + sLdapUser + " DirPwd=" +
                    "****" + " DirIni=" + sDsmartIni + "]"
                );
            }
        }
        logger.debug("--- Ending get connection process. ");

        return dsConnection;
    }

    /**
     * Returns the name of the connection properties file that was 
     * used to obtain the connection properties to the security product.
     * 
     */
    public static String getCONNECTION_PROPERTIES() {
        // This is static, so it shows the bundle name chosen by whichever instance last ran
        // getPropertiesFile. Before that it is "InternetConnection".
        return CONNECTION_PROPERTIES;
    }

    /**
     * Used for access to the uncommon (or possible dangerous!) Initialization Vector  
     * @return char[]
     */
    public char[] getIV() {
        // Returns the held array, which is null until getConnection has read DIR_IV.
        return sIV;
    }

    /**
     * Used for access to the uncommon (or possible dangerous!) KEY 
     * @return
     */
    public char[] getKEY() {
        // Returns the held array, which is null until getConnection has read DIR_KEY.
        return sKEY;
    }

    /**
    * Return the LDAP Instance to which we are connected.
    * Possible values are: 
    *   LDAP_INSTANCE_INTERNET = "Internet";  for the Internet side
    *   LDAP_INSTANCE_INTRANET = "Intranet";  for the internal network side 
    * @return sLDAPInstance
    */
    public String getLDAPInstance() {
        return sLDAPInstance;
    }

    /**
     *  Return the proper property file for LDAP connection. The selection will be
     *  based upon a Property called "DS_LDAP_INSTANCE".  If found, then it will be
     *  the Connection File that is used. The File name will be the DS_LDAP_INSTANCE
     *  property value concatenated with "Connection".  Possible values for the Instance
     *  are as follows:
     *      LDAP_INSTANCE_INTERNET = "Internet";  for the Internet side
     *      LDAP_INSTANCE_INTRANET = "Intranet";  for the internal network side
     */
    public ResourceBundle getPropertiesFile() throws HMDSUserException {
        ResourceBundle rbDSProperties = null;
        String ConnectionPrefix = null;
        HMApplicationConfig hmapp = null;
        HMEnvironment hmenv = null;

        logger.debug(
            " Determine DS_LDAP_INSTANCE (directory smart LDAP Instance)  to use."
        );

        //first try accessing System if not found we will attempt from XML 
        logger.debug(" Trying accessing System Property" + DS_LDAP_INSTANCE + ".");
        // A system property takes precedence over the application config. A null or blank value
        // falls through to the config.
        ConnectionPrefix = System.getProperty(DS_LDAP_INSTANCE);

        if (ConnectionPrefix != null) {
            logger.debug(
                " " + DS_LDAP_INSTANCE + " System property found. Value of [" +
                ConnectionPrefix + "]"
            );
        }

        if ((ConnectionPrefix == null) ||
                (ConnectionPrefix.trim().length() == 0)) {
            ConnectionPrefix = null;
            try {
                logger.debug(" Trying to load Application Config XML file.");
                // A failure to load the config is only logged at debug level. Resolution then goes
                // on to the Internet default.
                hmapp = HMApplicationConfigFactory.create();
                hmenv = hmapp.getHMEnvironment();

                if (hmenv != null) {
                    ConnectionPrefix = hmenv.getProperty(DS_LDAP_INSTANCE);
                }
            } catch (Exception e) {
                logger.debug(
                    " Exception occur during process to load HMApplicationConfig."
                );
                logger.debug(" Exception is " + e.toString(), e);
                logger.debug(
                    " Will continue to attempt to process with deprecated environment property file."
                );
            }

            if (ConnectionPrefix != null) {
                logger.debug(
                    " " + DS_LDAP_INSTANCE +
                    " property found in HMApplicationConfig file of [ " +
                    hmapp.getConfigFileName() + "]"
                );
            } else {
                logger.warn(
                    "  ** " + DS_LDAP_INSTANCE +
                    " property not found in HMApplicationConfig file!"
                );
            }
        }

        // With neither source set, the prefix defaults to "Internet", giving the bundle
        // "InternetConnection".
        if ((ConnectionPrefix == null) || ConnectionPrefix.trim().length() == 0) {
            logger.warn(
                "  ** " + DS_LDAP_INSTANCE +
                " property not found in HMApplicationConfig or environment.properties file!"
            );
            logger.warn("  ** Will defualt to Internet Instance!");
            ConnectionPrefix = LDAP_INSTANCE_INTERNET;
        }

        //Now we can access the the proper actual file
        try {
            // The static name is set before loading, so it changes even if the load fails. For
            // example, "Intranet" gives the bundle "IntranetConnection".
            CONNECTION_PROPERTIES = ConnectionPrefix.trim() + "Connection";

            logger.debug(
                " Directory Smart Connection Property File name is [" +
                CONNECTION_PROPERTIES + "]."
            );

            // Attempt to load properties file
            rbDSProperties = ResourceBundle.getBundle(CONNECTION_PROPERTIES);
        } catch (Exception ex) {
            logger.fatal(
                "HMDSConnection - Error getting Connection Properties file. File is [" +
                CONNECTION_PROPERTIES + "]" + ex.toString(), ex
            );
            throw new HMDSUserException(
                0,
                "HMDSConnection - Error getting Connection Properties file. File is [" +
                CONNECTION_PROPERTIES + "]" + ex.toString()
            );
        }

        // Recorded only after the bundle has loaded. The stored value is the prefix before
        // trimming.
        setLDAPInstance(ConnectionPrefix);

        return rbDSProperties;
    }

    /**
    * Return the sDsmartIni value.
    * @return
    */
    public String getSDsmartIni() {
        return sDsmartIni;
    }

    /**
    * Return the sUserSearchBase value.
    * @return
    */
    public String getUserSearchBase() {
        return sUserSearchBase;
    }

    /**
       * Call DSmart initializeFGA for this connection, for when
       *   fine grain auth is to be used with the DSmart connection.
       */
    public void initializeFGA() throws HMDSUserException {
        // getConnection either sets dsConnection or throws, so this connects on demand.
        if (dsConnection == null) { //not connected yet
            getConnection();
        }

        if (dsConnection != null) {
            try {
                INIFile dsINIfile = null;
                File iniFile = new File(sDsmartIni);

                // Checked up front so that a missing INI path produces a specific message rather
                // than an INIFile error.
                if (iniFile.exists() == false) {
                    throw new HMDSUserException(
                        6,
                        "Dsmart INI file doesn't exist!"
                    );
                }

                dsINIfile = new INIFile(iniFile);
                // The whole file is loaded before it is passed to DSmart.
                dsINIfile.loadAll();
                dsConnection.initializeFGA(dsINIfile);
            } catch (Exception ex) {
                throw new HMDSUserException(
                    6,
                    ex.toString()
                );
            }
        }
    }

    /* 
     * Setter for the LDAP Instance identification,
     * normally one of the class constants
     * @param String 
     */
    public void setLDAPInstance(String newSLDAPInstance) {
        sLDAPInstance = newSLDAPInstance;
    }

    /*
     * Returns the Distinguish Name attribute used for the DSmart connection,
     * read from the property "DN".
     * @return sDN
     */
    public String getDN() {
        return sDN;
    }

    /* 
     * Sets the DN, defaulting to uid when none is given.
     * @param DN
     */
    private void setDN(String dn) {
        if (dn == null) {
            // Writes to standard output rather than the class logger.
            System.out.println(
                "HMDSConnection.setDN(): ** Defaulting the LDAP DN field to uid **"
            );
            sDN = "uid";
        } else {
            sDN = dn;
        }
    }
}
