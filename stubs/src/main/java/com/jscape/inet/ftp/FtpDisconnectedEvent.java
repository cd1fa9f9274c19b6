// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpDisconnectedEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpDisconnectedEvent extends FtpEvent {
	public FtpDisconnectedEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getHostname() {
		return detail;
	}
}
