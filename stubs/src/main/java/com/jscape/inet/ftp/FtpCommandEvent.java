// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpCommandEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpCommandEvent extends FtpEvent {
	public FtpCommandEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getCommand() {
		return detail;
	}
}
