// Stand-in for the base of JSCAPE's SFTP events (com.jscape.inet.sftp.events); carries the one detail each event's getter returns.
package com.jscape.inet.sftp.events;

import java.util.EventObject;

/**
 * Base of the SFTP events: the source client and one detail text.
 */
public abstract class SftpEvent extends EventObject {
	protected String detail;

	protected SftpEvent(Object source, String detail) {
		super(source);
		this.detail = detail;
	}

	/**
	 * The event's short name, as listeners print it before the detail.
	 */
	public String toString() {
		return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
	}
}
