// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpUploadEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpUploadEvent extends FtpEvent {
	public FtpUploadEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
