// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpCreateDirEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpCreateDirEvent extends SftpEvent {
	public SftpCreateDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
