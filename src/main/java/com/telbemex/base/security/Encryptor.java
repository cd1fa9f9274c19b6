/*
 * Puts HMEncryptor's static encryptData and decryptData behind the EncryptorImpl contract, passing
 * both key arrays that the constructor builds. A key of the wrong length fails at construction
 * with a checked EncryptorKeyException. A failure during encrypt or decrypt is logged and rethrown
 * as a RuntimeException that carries only its message.
 */
package com.telbemex.base.security;

import com.telbemex.base.security.resource.HMEncryptor;

import org.apache.log4j.Logger;

public class Encryptor implements EncryptorImpl {

	private static Logger logger = Logger.getLogger(Encryptor.class.getName());

	/*
	 * @see
	 * com.telbemex.base.security.EncryptorImpl#decrypt(String)
	 */
	public String decrypt(String encryptedString) {		
		try {
			return HMEncryptor.decryptData(encryptedString,highOrder,lowOrder);
		} catch (Exception e) {
			logger.error("Error calling HMEncryptor.decryptData()");
			logger.error("-"+e.getMessage()); 
			throw new RuntimeException(e.getMessage());			 
		}
	}

	/*
	 * @see
	 * com.telbemex.base.security.EncryptorImpl#encrypt(String)
	 */
	public String encrypt(String unencryptedString) {		
		try {
			return HMEncryptor.encryptData(unencryptedString,highOrder,lowOrder);
		} catch (Exception e) {
			logger.error("Error calling HMEncryptor.encryptData()");
			logger.error("-"+e.getMessage()); 
			throw new RuntimeException(e.getMessage());			 
		}
	}
	
	private char[] lowOrder;
	private char[] highOrder;
	
	/**
	 * Constructor for Encryptor.
	 * @param key (length must be a multiple of 8 between 8 and 56)
	 */
	public Encryptor(String key) throws EncryptorKeyException {		
		if (key == null) {
			throw new EncryptorKeyException("Key can not be null!");
		}
		
		// Only lengths 8, 16, 24, 32, 40, 48 and 56 are accepted. For example, a 12-character key
		// falls to the default branch and is rejected.
		switch (key.length()) {
		case 8:
		case 16:
		case 24:
		case 32:
		case 40:
		case 48:
		case 56:
				// Both arrays are built from the same key, so highOrder and lowOrder hold
				// identical characters.
				highOrder = key.toCharArray();
				lowOrder = key.toCharArray();		
			break;
		default:
			throw new EncryptorKeyException("Key must have a length between 8-56 and must be a multiple of 8!");
		
		}
	}

}
