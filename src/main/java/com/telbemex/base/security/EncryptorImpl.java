package com.telbemex.base.security;

/**
 * The common contract for Encoder and Encryptor, so callers can use either one.
 */
public interface EncryptorImpl {
	
	/**
	 * Decrypt the passed in String. 
	 * @param encryptedString
	 * @return decrypted string
	 */
	public abstract String decrypt(String encryptedString);

	/**
	 * Encrypt the passed in String.
	 * @param unencryptedString
	 * @return encrypted string
	 */
	public abstract String encrypt(String unencryptedString);

}
