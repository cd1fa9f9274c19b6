// Stand-in for the base of JSCAPE's FTP events (com.jscape.inet.ftp); carries the one detail each event's getter returns.
package com.jscape.inet.ftp;

import java.util.EventObject;

/**
 * Base of the FTP events: the source client and one detail text.
 */
public abstract class FtpEvent extends EventObject {
	protected String detail;

	protected FtpEvent(Object source, String detail) {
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
