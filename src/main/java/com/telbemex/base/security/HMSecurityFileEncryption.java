package com.telbemex.base.security;

import org.apache.log4j.Logger;

/**
 * This class is a wrapper for using the installation's encryption key, the system property
 * HMSecurityFileKey, or the built-in key when that is not set.
 * Use the methods  encrypt(String) and deencrypt(String) to encrypt and decrypt a string.
 * 
 */
public class HMSecurityFileEncryption{

	//Logger
	private Logger logger = Logger.getLogger(getClass().getName());
	
	private String key = System.getProperty("HMSecurityFileKey", "CHANGE_ME_32_CHARACTER_KEY______");
	private Encryptor encryptor;
	    
    /**
     * Constructor - creates the encryptor with the installation's key.
     * 
     * @throws HMSecurityFileException
     */
    public HMSecurityFileEncryption() throws HMSecurityFileException
    {
        try
        {
            logger.debug("Creating instance of encryptor.");
            encryptor = new Encryptor(key);
        }
        catch (EncryptorKeyException e)
        {
            logger.fatal("Encryption Routine Error - " + e.getMessage());
            e.printStackTrace();
            throw new HMSecurityFileException("Encryption Routine Error - " + e.getMessage());
        }
    }

	/**
	 * This method will encrypt.
	 */
	public String encrypt(String data){
		logger.debug("Encrypting data...");
		String encryptedData = encryptor.encrypt(data);
		logger.debug("Encrypting data completed...");
		return encryptedData;
	}
	
	/**
	 * This method will deencrypt.
	 */
	public String deencrypt(String encrypteddata){
		logger.debug("Deencrypting data...");
		String data = encryptor.decrypt(encrypteddata);
		logger.debug("Deencrypting data completed...");
		return data;
	}
}
