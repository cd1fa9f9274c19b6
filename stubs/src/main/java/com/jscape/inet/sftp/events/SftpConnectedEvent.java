// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpConnectedEvent, with the getter its listener reads.
package com.jscape.inet.sftp.events;

public class SftpConnectedEvent extends SftpEvent {
	public SftpConnectedEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getHostname() {
		return detail;
	}
}
