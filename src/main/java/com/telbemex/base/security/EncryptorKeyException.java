package com.telbemex.base.security;

/**
 * Custom exception class used by Encryptor when 
 * the Encryption algorithm does not get a good key.
 *
 */
public class EncryptorKeyException extends Exception {
    /**
     * Constructor for EncryptorKeyException.
     */
    public EncryptorKeyException() {
        super();
    }

    /**
     * Constructor for EncryptorKeyException.
     * @param s
     */
    public EncryptorKeyException(String s) {
        // Encryptor uses this message to report which key rule failed: null key or bad length.
        super(s);
    }
}
