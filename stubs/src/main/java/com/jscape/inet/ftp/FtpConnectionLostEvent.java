// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpConnectionLostEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpConnectionLostEvent extends FtpEvent {
	public FtpConnectionLostEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getHostname() {
		return detail;
	}
}
