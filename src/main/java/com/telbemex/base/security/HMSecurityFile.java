package com.telbemex.base.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is the main class designed to handle the management of an encrypted
 * configuration file. The file may be in a ".properties" format and should
 * contain the following specific properties.
 * <PRE><CODE>   
 * LOGON_ID= only when file type is LOGONID_PASSWORD_TYPE
 * PASSWORD= only when file type is LOGONID_PASSWORD_TYPE
 * SECRET= The secret phase when file type is SECRET_PHASE_TYPE
 * ENCRYPT= when true - file has encrypted values. (Recommend and Default=false)
 * DEBUG= true or false
 * 
 *  example 1:
 *  LOGON_ID=XYZZY1
 *  PASSWORD=supersecret
 *  ENCRYPT=true
 *  SECRET=
 *  DEBUG=true
 *  
 *  example 2:
 *  LOGON_ID=
 *  PASSWORD=
 *  ENCRYPT=true
 *  SECRET=supersecret
 *  DEBUG=true
 *  </CODE></PRE>
 *  The following methods will allow methods to be a utility to encrypt/decrpyt files.
 *  <P>
 *  use encryptFile() to encrypt the properties in the file.
 *  <P>
 *  use getLogonId() method to get the right LogonId.
 *  <P> 
 *  use getPassword() method to get the right Password.
 *  <P>
 *  use getEncryptedPassword() method to get the Encrypted Password even if {@link #isEncrypt isEncrypt} returns false.
 *  <P>
 *  use getSecret() method to get the right Secret pharse if {@link #isFileTypeSecretPhaseType isFileTypeSecretPhaseType} returns true.
 *  <P>
 *  use getEncryptedSecret() to get the Encrypted Secret even if {@link #isEncrypt isEncrypt} returns false and if 
 *  {@link #isFileTypeSecretPhaseType isFileTypeSecretPhaseType} returns true.
 */
public class HMSecurityFile
{
    //Logger
    private Logger logger = Logger.getLogger(getClass().getName());

    // Valid File Property keywords
    private static String LOGON_ID = "LOGON_ID";

    private static String PASSWORD = "PASSWORD";

    private static String ENCRYPT = "ENCRYPT";

    private static String SECRET = "SECRET";

    private static String DEBUG = "DEBUG";

    // Valid Types
    /**
     * Use this to indicate the file name construct and purpose of file is to
     * store a secret phrase.
     */
    public static String SECRET_PHASE_TYPE = "SECRET_PHASE_TYPE";

    /**
     * Use this to indicate the file name construct and purpose of file is to
     * store a logonid and password.
     */
    public static String LOGONID_PASSWORD_TYPE = "LOGONID_PASSWORD_TYPE";

    //This is used to write to file
    private static String newline = "\r\n";

    /**
     * Full filename and path of encrypted file
     */
    private String filename = null;

    private String fullFilename = null;

    /** logon Id */
    private String LogonId = null;

    /** password */
    private String password = null;

    /**
     * indicator of password/secret is encrypted or not
     */
    private boolean encrypt = false;

    /**
     * secret phrase
     */
    private String secret = null;

    /**
     * the secure file type constant {@link #SECRET_PHASE_TYPE SECRET_PHASE} or
     * {@link #LOGONID_PASSWORD_TYPE LOGONID_PASSWORD}; it decides which properties
     * the file must contain and which value gets encrypted
     */
    private String fileType = null;
    
    
   	/**
	 * Constructor with an explicit file type.
	 * 
     * @param sFileName
	 * @param sFileType
	 *            the file type indicates what kind of information is to be store.
	 */
	
    public HMSecurityFile(String sFileName, String sFileType) throws HMSecurityFileException
    {
        setFilename(sFileName);
        setFileType(sFileType);
        loadProperties();
    }

	/**
	 * Constructor for a LogonId/Password file.
	 * 
     * @param sFileName
	 */
    public HMSecurityFile(String sFileName) throws HMSecurityFileException
    {
        setFilename(sFileName);
        setFileType(LOGONID_PASSWORD_TYPE);
        loadProperties();
    }

	/**
	 * Method to encrypt and persist to file. If the file type is SECRET then the secret phrase will be encrypted.
	 * If File type is LOGONID_PASSWORD, then the password will be encrypted.
	 *
	 * Only use method one time if "encrypt" keyword=true mark will be placed in
	 * file and no subsequent changes can be made.
	 *
	 * This saveProperties() method is private and use this encryptFile() method
	 * instead. This method is smarter about preparing a file for encrypting and
	 * then persisting the changes to file.
	 * 
	 *
	 * file name will contain the encrypted logonId and password and set encrypt
	 * flag to true.
	 **/
    public void encryptFile() throws HMSecurityFileException
    {
        this.logger.debug("Starting encryptFile() method...");

        if (!isEncrypt())
        {
            HMSecurityFileEncryption hmsfe = new HMSecurityFileEncryption();
            if (this.getFileType().startsWith(LOGONID_PASSWORD_TYPE))
            {
                String encryptedPassword = hmsfe.encrypt(this.getPassword().trim());
                this.setPassword(encryptedPassword.trim());
                setEncrypt(true);
            }
            else if (this.getFileType().startsWith(SECRET_PHASE_TYPE))
            {
                String encryptedSecret = hmsfe.encrypt(this.getSecret());
                this.setSecret(encryptedSecret);
                setEncrypt(true);
            }
            saveProperties();
        }
        else
        {
            logger.fatal("*** File Already Encrypted - Verify Encrpyt Keyword in File [" + filename + "] is correctly set!! ***");
            throw new HMSecurityFileException("File Already Encrypted - Verify Encrpyt Keyword in File [" + this.fullFilename + "] is correctly set!!");
        }
        this.logger.debug("Ending encryptFile() method...");
    }

    /**
     * Returns the password, decrypted when the file holds encrypted values. This does not change the attribute value
     * in HMSecurityFile variables.
     */
    public String getPassword() throws HMSecurityFileException
    {
        if (isEncrypt())
        {
            logger.debug("De-encrypting password");
            HMSecurityFileEncryption hmsfe = new HMSecurityFileEncryption();
            return hmsfe.deencrypt(this.password).trim();
        }
        return this.password.trim();
    }

    /**
     * Returns the password as stored, which is the encrypted value when {@link #isEncrypt isEncrypt} returns true.
     */
    public String getEncryptedPassword() throws HMSecurityFileException
    {
        return this.password.trim();
    }
    
    /**
     * Retrieve the filename of the file that HMSecurityFile class instance is based upon.
     * @return the filename
     */
    public String getFilename()
    {
        return this.filename;
    }

    /**
     * Retrieve the file type -- SECRET or LOGONID.
     * @return the filetype
     */
    public String getFileType()
    {
            return this.fileType;
    }

    /**
     * Retrieve the full filename of the file that HMSecurityFile class instance is based upon.
     * @return the full filename
     */
    public String getFullFilename()
    {
            return this.fullFilename;
    }

    /**
     * Get the property LogonId as a string, as read from the file.
     * 
     * @return the logon id
     */
    public String getLogonId()
    {
        return this.LogonId;
    }

    /**
     * Retrieve the encrypted secret from the HMSecurityFile class instance. This may be the value read from disk which
     * could be encrypted or a secret value where {@link #isFileTypeSecretPhaseType isFileTypeSecretPhaseType} returns true.
     *
     * @return the encrypted secret phase.
     */
    public String getEncryptedSecret()
    {
            return this.secret;
    }

    /**
     * Retrieve the secret from the HMSecurityFile class instance. This may be the value read from disk which
     * could be encrypted or a secret value where {@link #isFileTypeSecretPhaseType isFileTypeSecretPhaseType} returns true.
     *
     * @return the secret phase.
     */
    public String getSecret() throws HMSecurityFileException
    {
        if (isEncrypt())
        {
            logger.debug("De-encrypting secret phase");
            HMSecurityFileEncryption hmsfe = new HMSecurityFileEncryption();
            return hmsfe.deencrypt(this.secret);
        }
        return this.secret;
    }

    /**
     * True indicates the file HMSecurityFile was based contains encrypted data for password or secret phase.
     * 
     * @return true/false indicator if the file is encrypted
     */
    public boolean isEncrypt()
    {
        return this.encrypt;
    }


    /**
     * True indicates the file HMSecurityFile was based contains a the {@link #SECRET SECRET} Phase.
     * @return true/false indicator if the file is a secret
     */
    public boolean isFileTypeSecretPhaseType()
    {
            if (getFileType().startsWith(SECRET_PHASE_TYPE))
            {
                    return true;
            }
            return false;
    }

    /**
     * True indicates the file HMSecurityFile was based contains a the {@link #LOGONID_PASSWORD_TYPE LOGONID_PASSWORD} type.
     * @return true/false indicator if the file is of type ID/Password
     */
    public boolean isFileTypeLogonIdPasswordType()
    {
            if (getFileType().startsWith(LOGONID_PASSWORD_TYPE))
            {
                    return true;
            }
            return false;
    }

    /**
     * Loads the property variables. This is a private method called by the HMSecurityFile constructor.
     * It is a private method because there is no public or package need to call it to refresh a HMSecurityFile instance
     * value. The only way to change a HMSecurityFile instance is via the constructor and encryptFile().
     */
    private void loadProperties() throws HMSecurityFileException
    {

        logger.debug(" Starting to load properties from file [" + filename + "].");

        Properties props = null;
        String sPropertyValue = null;
        String sPropertyName = null;
        String sFileName = null;
        InputStream is = null;

        try
        {
            // Load properties from the propertiesFile
            this.logger.debug("Starting to access file. ");

            // This inspects the filename to see if the filesystem path was
            // specified
            if (this.filename.lastIndexOf("/") > 0)
            {
                // If the file path was specified the file is accessed as an InputStream
                this.logger.debug("Access file as a FileInputStream. ");

                is = new FileInputStream(filename);
                if (is == null)
                {
                    logger.fatal("[ERROR] HMSecurityFile.loadProperties() -- File not found. [" + filename + "]");
                    logger.fatal("Ensure the filename contains a valid directory and name.");
                    throw new HMSecurityFileException("File not found. [" + filename + "] " + "Ensure the filename contains a valid directory and name.");
                }
                this.logger.debug("Setting path to file. ");
                this.fullFilename = this.filename;
            }
            else
            {
                try
                {
                    // If the file path was not specified the file is accessed as a resource in the jar.
                    this.logger.debug("Access file as a Resource. ");
                    is = getClass().getClassLoader().getResourceAsStream(filename);
                    if (is == null)
                    {
                        logger.fatal("[ERROR] HMSecurityFile.loadProperties() -- File not found as resource. [" + filename + "]");
                        logger.fatal("Ensure the [/p01/app/<env>/dsmart/connect]  directory is present in classpath.");
                        throw new HMSecurityFileException("File Not Found as resource [" + filename + "] "
                                + "Ensure the [/p01/app/<env>/dsmart/connect]  directory is present in classpath.");
                    }
                    this.logger.debug("Setting path to file. ");
                    URL url = getClass().getClassLoader().getResource(filename);
                    this.fullFilename = url.getPath();
                }
                catch (NoSuchMethodError e)
                {
                    // If using a lower JVM this may not work.
                    logger.fatal("[ERROR] HMSecurityFile.loadProperties() -- JVM version Unable to load file as resource. [" + filename + "].");
                    logger.fatal("Specify full path to file like [/p01/app/tenv2/dsmart/connect/myfile.properties].");
                    throw new HMSecurityFileException("JVM version Unable to load file as resource. [" + filename + "]. "
                            + "Specify full path to file like [/p01/app/tenv2/dsmart/connect/myfile.properties].");
                }
            }

            // Create empty properties
            props = new Properties();

            // Read properties file if there is one
            this.logger.debug("Loading property file. ");
            props.load(is);

            // Retrieve the variables
            // --------- LOGON_ID
            try
            {
                logger.debug("Getting " + LOGON_ID + " property. ");
                sPropertyValue = props.getProperty(LOGON_ID);
                logger.debug(LOGON_ID + "=" + sPropertyValue);
                setLogonId(sPropertyValue.trim());
            }
            catch (Exception e)
            {
                // If LOGON_ID property is NOT found there is a problem only if
                // type is LOGONID_PASSWORD
                if (isFileTypeLogonIdPasswordType())
                {
                    logger.fatal("[ERROR] HMSecurityFile.loadProperties() - " + LOGON_ID + " property not found in file [" + sFileName + ".properties]");
                    throw new HMSecurityFileException("[ERROR] HMSecurityFile.loadProperties()- " + LOGON_ID + " property not found in file ["
                            + sFileName + ".properties]");
                }
            }

            // --------- PASSWORD
            try
            {
                // Retrieve the variables
                logger.debug("Getting " + PASSWORD + " property. ");
                sPropertyValue = props.getProperty(PASSWORD);
                logger.debug(PASSWORD + "=*******");
                setPassword(sPropertyValue.trim());
            }
            catch (Exception e)
            {
                // If PASSWORD property is NOT found then file is bad only if
                // type is LOGONID_PASSWORD
                if (isFileTypeLogonIdPasswordType())
                {
                    logger.fatal("[ERROR] HMSecurityFile.loadProperties() - " + PASSWORD + " property not found in file [" + sFileName
                            + ".properties]");
                    throw new HMSecurityFileException("[ERROR] HMSecurityFile.loadProperties()- " + PASSWORD + " property not found in file ["
                            + sFileName + ".properties]");
                }
            }

            // --------- ENCRYPT
            try
            {
                sPropertyValue = props.getProperty(ENCRYPT);

                if (sPropertyValue == null || sPropertyValue.length() == 0)
                {
                    // If ENCRYPT property is found with BLANK value then set the encrypt flag to false.
                    logger.debug("Invalid " + ENCRYPT + " property value of null, property being set to false.");
                    setEncrypt(false);
                }
                else if (sPropertyValue.toLowerCase().startsWith("true"))
                {
                    logger.debug(ENCRYPT + "=true");
                    setEncrypt(true);
                }
                else if (sPropertyValue.toLowerCase().startsWith("false"))
                {
                    logger.debug(ENCRYPT + "=false");
                    setEncrypt(false);
                }
                else
                {
                    logger.fatal("Invalid " + ENCRYPT + " property value of [" + sPropertyValue + "].");
                    throw new HMSecurityFileException("Invalid " + ENCRYPT + " property value of [" + sPropertyValue + "].");

                }
            }
            catch (Exception e)
            {
                if (e instanceof HMSecurityFileException)
                {
                    throw (HMSecurityFileException) e;
                }
                // If ENCRYPT property is NOT found then assume no encryption is being used.
                logger.debug(ENCRYPT + " property not found in file [" + sFileName + ".properties] - default property to false.");

                // Force to message to result show value is false.
                logger.debug(ENCRYPT + "=false");
                setEncrypt(false);
            }

            // --------- SECRET
            // Get the SECRET Phrase
            try
            {
                // Retrieve the variables
                logger.debug("Getting " + SECRET + " property. ");
                sPropertyValue = props.getProperty(SECRET);

                // If SECRET property is found and value is not blank
                if (sPropertyValue != null && sPropertyValue.length() > 0)
                {
                    logger.debug(SECRET + "=*******");

                    // Set the value
                    setSecret(sPropertyValue.trim());
                    if (sPropertyValue.toLowerCase().startsWith("true"))
                    {
                        logger.debug("Debug - SECRET=*******");
                    }
                }
                else
                {
                    throw new HMSecurityFileException(SECRET + " property not found.");
                }
            }
            catch (Exception e)
            {
                // If SECRET property is not found then we may  possibly have a bad
                // file only if type is SECRET_PHASE_TYPE
                if (isFileTypeSecretPhaseType())
                {
                    logger.fatal("[ERROR] HMSecurityFile.loadProperties() - " + SECRET + " property not found in file [" + sFileName + ".properties]");
                    throw new HMSecurityFileException("[ERROR] HMSecurityFile.loadProperties()- " + SECRET + " property not found in file [" + sFileName
                            + ".properties]");
                }
            }

            // --------- DEBUG
            try
            {
                // Get the DEBUG if exists and if on notes the password or secret, masked
                // Retrieve the variables
                logger.debug("Getting " + DEBUG + " property. ");
                sPropertyValue = props.getProperty(DEBUG);
                if (sPropertyValue != null && sPropertyValue.length() > 0)
                {
                    logger.debug(DEBUG + "=" + sPropertyValue);

                    if (sPropertyValue.toLowerCase().startsWith("true"))
                    {
                        if (isFileTypeLogonIdPasswordType())
                        {
                            this.logger.debug("Debug - PASSWORD=*******");
                        }
                        else
                        {
                            if (isFileTypeSecretPhaseType())
                            {
                                this.logger.debug("Debug - SECRET=*******");
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
            } // do nothing this is a bonus feature to see passwords
        }
        catch (FileNotFoundException e)
        {
            logger.fatal("[ERROR] HMSecurityFile.loadProperties() -- FileNotFoundException [" + fullFilename + "]" + "Message is " + e.getMessage());
            logger.fatal("Ensure the [/p01/app/<env>/dsmart/connect]  directory is present in classpath.");
            throw new HMSecurityFileException("FileNotFoundException [" + fullFilename + "] Message is " + e.getMessage());
        }
        catch (IOException e)
        {
            logger.fatal("[ERROR] HMSecurityFile.loadProperties() -- IOException [" + sFileName + ".properties]" + " file is missing from classpath.");
            logger.fatal("Ensure the [/p01/app/<env>/dsmart/connect]  directory is present in classpath.");
            throw new HMSecurityFileException("IOException [" + sFileName + ".properties] file is missing from classpath.");
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    logger.debug("Unable to close file [" + filename + "].");
                }
            }
        }

        logger.debug(" Ending the loading properties from file.");
    }

    // ---------------------------------
    // Methods for storeProperties
    // ---------------------------------

    /*
     * Method to persist data to file. Called by encryptFile().
     */
    private void saveProperties() throws HMSecurityFileException
    {

        this.logger.debug("Starting saveProperties() method...");

        FileOutputStream fos = null;

        // Use Java Properties to store data to file.
        try
        {

            // Create the File
            fos = new FileOutputStream(this.fullFilename);

            // Create the properties to store data to a file and then
            // save to disk
            Properties props = new Properties();

            // Set the LOGON_ID
            if (isFileTypeLogonIdPasswordType())
            {
                logger.debug("Setting..." + LOGON_ID);
                props.setProperty(LOGON_ID, this.getLogonId().trim());
                logger.debug("Setting..." + PASSWORD);
                props.setProperty(PASSWORD, this.getEncryptedPassword().trim());
            }
            else if (isFileTypeSecretPhaseType())
            {

                logger.debug("Setting..." + SECRET);
                props.setProperty(SECRET, this.getEncryptedSecret());
            }
            logger.debug("Setting..." + ENCRYPT);
            if (isEncrypt())
            {
                props.setProperty(ENCRYPT, "true");
            }
            else
            {
                props.setProperty(ENCRYPT, "false");
            }

            // Finally save to Disk
            logger.debug("Storing file [" + fullFilename + "]");
            props.store(fos, "File Updated via HMSecurityFile class..");
        }
        catch (FileNotFoundException e)
        {
            logger.fatal("[ERROR] HMSecurityFile.saveProperties() -- FileNotFoundException [" + fullFilename + "]" + "Message is " + e.getMessage());
            throw new HMSecurityFileException("FileNotFoundException [" + fullFilename + "] Message is " + e.getMessage());
        }
        catch (IOException e)
        {
            logger.fatal("[ERROR] HMSecurityFile.saveProperties() -- IOException [" + fullFilename + "]" + "Message is " + e.getMessage());
            throw new HMSecurityFileException("IOException [" + fullFilename + "] Message is " + e.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    logger.debug("Unable to close file [" + fullFilename + "].");
                }
            }
        }

        this.logger.debug("Ending saveProperties() method...");
    }

    /**
     * Set the indicator of if property password/secret is encrypted or not
     */
    private void setEncrypt(boolean encrypt)
    {
        this.encrypt = encrypt;
    }

    /**
     * Full filename and location of file
     */
    private void setFilename(String sFileName) throws HMSecurityFileException
    {

        if (sFileName == null || sFileName.trim().toLowerCase().length() == 0)
        {
            logger.fatal(" Filename is null! ");
            throw new HMSecurityFileException("Filename is null!");
        }

        // Check filename and tack .properties on if not there.
        if (!sFileName.trim().toLowerCase().endsWith(".properties"))
        {
            sFileName = sFileName.trim() + ".properties";
        }

        this.filename = sFileName.trim();

    }

    /**
     * Set the property value the HMSecurityFile instance will persist as logonId (you must invoke encryptFile to apply changes).
     * 
     * @param LogonId
     */
    private void setLogonId(String LogonId)
    {
        this.LogonId = LogonId.trim();
    }

    /**
     * Set the password instance attribute value for the HMSecurityFile instance (you must invoke encryptFile to apply changes).
     * 
     * @param password
     */
    private void setPassword(String password)
    {
        this.password = password.trim();
    }

    /**
     * Set the secret phrase instance attribute value for the HMSecurityFile instance (you must invoke encryptFile to apply changes).
     
     * @param secret
     */
    private void setSecret(String secret)
    {
        this.secret = secret.trim();
    }

    /**
     * Set the file type {@link #SECRET type} for the property variables
     * @param sFileType
     */
    private void setFileType(String sFileType) throws HMSecurityFileException
    {
            if (!sFileType.startsWith(SECRET_PHASE_TYPE) && !sFileType.startsWith(LOGONID_PASSWORD_TYPE))
            {
                    logger.fatal("FileType is invalid! Value is [" + sFileType + "]. Value must be " + SECRET_PHASE_TYPE + " or " + LOGONID_PASSWORD_TYPE
                                    + ".");
                    throw new HMSecurityFileException("FileType is invalid! Value is [" + sFileType + "]. Value must be " + SECRET_PHASE_TYPE
                                    + " or " + LOGONID_PASSWORD_TYPE + ".");
            }
            this.fileType = sFileType;
    }
    
}
