// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpCreateDirEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpCreateDirEvent extends FtpEvent {
	public FtpCreateDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
