package com.telbemex.base.nvr.log4j.message;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * log4j layout that turns each event into its XML message (category, class name, date and
 * message) followed by the line separator.
 */
public class XMLLayout extends Layout {
	public XMLLayout() {
		// dummy
	}

	/* (non-Javadoc)
     * @see org.apache.log4j.spi.OptionHandler#activateOptions()
     */
	public void activateOptions() {
	}

	/* (non-Javadoc)
     * @see org.apache.log4j.Layout#ignoresThrowable()
     */
	public boolean ignoresThrowable() {
		// False tells log4j that this layout takes care of throwable output itself.
		return false;
	}

	/* (non-Javadoc)
     * @see org.apache.log4j.Layout#format(org.apache.log4j.spi.LoggingEvent)
     */
	public String format(LoggingEvent event) {
		StringBuffer sbuf = new StringBuffer(2000);
		sbuf.setLength(0);
		LOGXMLMessage msg = new LOGXMLMessage();
		// The event message is rendered to a String, whatever object was logged.
		msg.setMessage(event.getRenderedMessage());
		msg.setDate(event.timeStamp);
		msg.setClassName(event.getLoggerName());
		msg.setCategory(event.getLevel().toString());
		sbuf.append(msg.toXML());
		sbuf.append(LINE_SEP);
		return sbuf.toString();
	}
}
