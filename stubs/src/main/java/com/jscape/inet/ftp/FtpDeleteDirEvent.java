// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpDeleteDirEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpDeleteDirEvent extends FtpEvent {
	public FtpDeleteDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
