// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpDeleteFileEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpDeleteFileEvent extends SftpEvent {
	public SftpDeleteFileEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getFile() {
		return detail;
	}
}
