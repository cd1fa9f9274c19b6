/*
 * Holds one log event's class name, message, date, category and uid, and renders them as an XML
 * event element. toString returns only the message. setDate must be called before toXML.
 */
package com.telbemex.base.nvr.log4j.message;

import java.util.Date;

public class LOGXMLMessage implements XMLMessage {
private String className;
private String message;
private Date logDate;
private String category;
private String uid;
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getMessage());
		return buf.toString();
	}

	/**
	 * The message is escaped, other values are appended as they stand; a date must be set first,
	 * since a null logDate makes getDate().toString() throw NullPointerException.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();

		buf.append("\n<mylog4j:event>\r\n");

		buf.append("\t<category>\r\n");
		buf.append("\t\t" + getCategory() + "\n");
		buf.append("\t</category>\r\n");

		buf.append("\t<class-name>\r\n");
		buf.append("\t\t" + getClassName() + "\n");
		buf.append("\t</class-name>\r\n");

		buf.append("\t<Date>\r\n");
		buf.append("\t\t" + getDate().toString() + "\n");
		buf.append("\t</Date>\r\n");

		buf.append("\t<message>\r\n");
		buf.append("\t\t" + escapeXml(getMessage()) + "\n");
		buf.append("\t</message>\r\n");

		buf.append("</mylog4j:event>\r\n\r\n");

		return buf.toString();
	}

	/**
	 * Replaces &, < and > with entity references and leaves quotes as they are, so "a<b & c"
	 * becomes "a&lt;b &amp; c". Null returns null, and the caller's concatenation then writes the
	 * text null.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// The input length is only a starting capacity. Each escape adds characters, and the
		// buffer grows as needed.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public String getClassName() {
		return className;
	}

	public String getMessage() {
		return message;
	}

	public void setClassName(String string) {
		className = string;
	}

	public void setMessage(String string) {
		message = string;
	}

	public Date getDate() {
		return logDate;
	}

	/**
	 * @param milli
	 *            the log time in milliseconds since the epoch
	 */
	public void setDate(long milli) {
		// A new Date is built on each call, so a Date returned earlier by getDate is not changed.
		Date d = new Date();
		d.setTime(milli);
		logDate = d;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String string) {
		category = string;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String string) {
		uid = string;
	}

}
