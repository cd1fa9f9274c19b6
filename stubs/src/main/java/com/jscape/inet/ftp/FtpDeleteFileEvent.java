// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpDeleteFileEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpDeleteFileEvent extends FtpEvent {
	public FtpDeleteFileEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFile() {
		return detail;
	}
}
