// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpListingEvent (its listener reads no getter).
package com.jscape.inet.sftp.events;

public class SftpListingEvent extends SftpEvent {
	public SftpListingEvent(Object source, String detail) {
		super(source, detail);
	}

}
