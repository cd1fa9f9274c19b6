// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpUploadEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpUploadEvent extends SftpEvent {
	public SftpUploadEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
