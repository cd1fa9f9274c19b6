/*
 * Implements the encrypt and decrypt contract as plain Base64 encoding and decoding, with no key.
 * Each codec object is created on its first use and reused by later calls on the same instance.
 */
package com.telbemex.base.security;

import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;

import java.io.IOException;

import org.apache.log4j.Logger;

public class Encoder implements EncryptorImpl {

	private static Logger logger = Logger.getLogger(Encoder.class.getName());
	BASE64Decoder decoder;
	BASE64Encoder encoder;

	/*
	 * @see
	 * com.telbemex.base.security.EncryptorImpl#decrypt(String)
	 */
	public String decrypt(String encryptedString) {
		if (decoder == null){
			decoder = new BASE64Decoder();
		}

		String result = null;

		try {
			// If decoding throws an IOException, the message is logged and null is returned
			// instead of throwing.
			result = new String(decoder.decodeBuffer(encryptedString));
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return result;
	}

	/*
	 * @see
	 * com.telbemex.base.security.EncryptorImpl#encrypt(String)
	 */
	public String encrypt(String unencryptedString) {
		if(encoder == null){
			encoder = new BASE64Encoder();
		}

		String result = null;		
		return encoder.encode(unencryptedString.getBytes());
	}

}
