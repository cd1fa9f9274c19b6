// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpListingEvent, with the getter its listener reads.
package com.jscape.inet.ftp;

public class FtpListingEvent extends FtpEvent {
	public FtpListingEvent(Object source, String detail) {
		super(source, detail);
	}

	public String getListing() {
		return detail;
	}
}
