// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpDownloadEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpDownloadEvent extends SftpEvent {
	public SftpDownloadEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
