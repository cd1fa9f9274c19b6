// Stand-in for JSCAPE's com.jscape.inet.sftp.SftpException, the checked error of the SFTP stand-in.
package com.jscape.inet.sftp;

public class SftpException extends Exception {
	public SftpException(String message) {
		super(message);
	}

	public SftpException(String message, Throwable cause) {
		super(message, cause);
	}
}
