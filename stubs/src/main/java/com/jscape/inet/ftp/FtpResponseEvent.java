// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpResponseEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpResponseEvent extends FtpEvent {
	public FtpResponseEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getResponse() {
		return detail;
	}
}
