// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpRenameFileEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpRenameFileEvent extends FtpEvent {
	public FtpRenameFileEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getOldName() {
		return detail;
	}
}
