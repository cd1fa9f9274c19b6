// Stand-in for the IBM JDK's com.ibm.misc.BASE64Encoder (only the member the framework calls);
// the work is handed to java.util.Base64.
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {

	/**
	 * Encodes bytes as Base64 text.
	 *
	 * @param data the bytes to encode
	 * @return the Base64 text
	 */
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
