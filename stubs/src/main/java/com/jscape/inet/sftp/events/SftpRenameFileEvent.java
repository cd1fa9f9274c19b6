// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpRenameFileEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpRenameFileEvent extends SftpEvent {
	public SftpRenameFileEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getOldFile() {
		return detail;
	}
}
