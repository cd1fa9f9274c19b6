// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpDeleteDirEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpDeleteDirEvent extends SftpEvent {
	public SftpDeleteDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
