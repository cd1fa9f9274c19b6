// Stand-in for the IBM JDK's com.ibm.misc.BASE64Decoder (only the member the framework calls);
// the work is handed to java.util.Base64.
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	/**
	 * Decodes Base64 text; line breaks in the text are skipped.
	 *
	 * @param data the Base64 text
	 * @return the decoded bytes
	 * @throws IOException if the text is not Base64
	 */
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
