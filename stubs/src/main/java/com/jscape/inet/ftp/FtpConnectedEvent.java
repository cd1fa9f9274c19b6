// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpConnectedEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpConnectedEvent extends FtpEvent {
	public FtpConnectedEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getHostname() {
		return detail;
	}
}
