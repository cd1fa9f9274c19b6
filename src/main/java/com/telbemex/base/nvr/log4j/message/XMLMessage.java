/*
 * Serializable messages that can render themselves as XML text.
 */
package com.telbemex.base.nvr.log4j.message;

import java.io.Serializable;

public interface XMLMessage extends Serializable {
	String toXML();
}
