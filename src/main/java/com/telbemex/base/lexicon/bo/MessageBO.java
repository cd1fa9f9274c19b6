/*
 * Returns the message text cached under the given name, or null when the cache has no such entry.
 */
package com.telbemex.base.lexicon.bo;

import com.telbemex.base.lexicon.cache.LexiconMessageCache;

public class MessageBO {

	public MessageBO() {
	}
	
	public 
	String 
	getMessage(String message_name) {
		LexiconMessageCache messageCache =  LexiconMessageCache.getInstance();
		String retValue = (String)messageCache.getLexicons().get(message_name);

		return retValue;
	}
}
