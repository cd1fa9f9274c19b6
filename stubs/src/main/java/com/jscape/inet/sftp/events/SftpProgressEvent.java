// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpProgressEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpProgressEvent extends SftpEvent {
	public SftpProgressEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFilename() {
		return detail;
	}
}
