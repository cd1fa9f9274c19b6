// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpProgressEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpProgressEvent extends FtpEvent {
	public FtpProgressEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
