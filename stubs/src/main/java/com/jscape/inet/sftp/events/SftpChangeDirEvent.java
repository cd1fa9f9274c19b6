// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpChangeDirEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpChangeDirEvent extends SftpEvent {
	public SftpChangeDirEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getDirectory() {
		return detail;
	}
}
