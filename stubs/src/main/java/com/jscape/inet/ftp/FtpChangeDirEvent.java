// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpChangeDirEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpChangeDirEvent extends FtpEvent {
	public FtpChangeDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
