// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpDownloadEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpDownloadEvent extends FtpEvent {
	public FtpDownloadEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
