/*
 * Decrypts and encrypts text with Blowfish in CBC mode, taking the key and IV as hex-digit char
 * arrays that Hex.fromHexArray decodes to one char per digit pair. Each call builds a new
 * BlowfishCBC and gets a BlowfishKey from setKey. encryptData hex-encodes its output and
 * decryptData hex-decodes its input, so ciphertext is passed as hex both ways.
 */
package com.telbemex.base.security.resource;

import java.security.InvalidKeyException;

public final class HMEncryptor {


    public HMEncryptor() {
    }


	public static String decryptData(String srcBin, char[] hexKey, char[] hexIV) throws Exception
    {
		// A null or empty key or IV is rejected before anything is decoded.
		if (hexKey == null || hexKey.length == 0 ||
				hexIV == null  || hexIV.length == 0) {

			throw new Exception("Invalid key");
		}

		String srcData = Hex.fromHexString(srcBin);

		char[] key = Hex.fromHexArray(hexKey);
		char[] iv = Hex.fromHexArray(hexIV);
		BlowfishCBC cipher = new BlowfishCBC();

		StringBuffer padChars = new StringBuffer();
		// Nine pad chars, with values 0 through 8, are set, and only on this path.
		for (int i = 0; i <= 8; i++)
			padChars.append((char) i);
		cipher.setDataPadChars(padChars.toString());

		BlowfishKey bkey = null;
		try {
			bkey = cipher.setKey(key);
		} catch (InvalidKeyException ike) {
			throw new Exception("Invalid Key Exception: " + ike.getMessage());
		}

		String destData = cipher.cbcEncrypt(srcData, bkey, iv, false);
		return destData;
    }

    public static String encryptData(String srcData, char[] hexKey, char[] hexIV) throws Exception
    {
		if (hexKey == null || hexKey.length == 0 ||
				hexIV == null  || hexIV.length == 0) {

			throw new Exception("Invalid key");
		}

		char[] key = Hex.fromHexArray(hexKey);
		char[] iv = Hex.fromHexArray(hexIV);
		BlowfishCBC cipher = new BlowfishCBC();

		BlowfishKey bkey = null;
		try {
			bkey = cipher.setKey(key);
		} catch (InvalidKeyException ike) {
			throw new Exception("Invalid Key Exception: " + ike.getMessage());
		}

		String destData = cipher.cbcEncrypt(srcData, bkey, iv, true);
		destData = Hex.toHexString(destData);
		return destData;
    }
}
