// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpException, the checked error of the FTP and FTPS stand-ins.
package com.jscape.inet.ftp;

public class FtpException extends Exception {
	public FtpException(String message) {
		super(message);
	}

	public FtpException(String message, Throwable cause) {
		super(message, cause);
	}
}
