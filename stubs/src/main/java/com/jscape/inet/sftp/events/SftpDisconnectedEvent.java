// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpDisconnectedEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpDisconnectedEvent extends SftpEvent {
	public SftpDisconnectedEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getHostname() {
		return detail;
	}
}
