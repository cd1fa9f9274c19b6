/*
 * Returns the label text cached under the given name, or null when the name is absent.
 */
package com.telbemex.base.lexicon.bo;

import com.telbemex.base.lexicon.cache.LexiconLabelCache;

public class LabelBO {

	public LabelBO() {
	}

	
	public 
	String 
	getLabel(String label_name) {
		LexiconLabelCache labelCache =  LexiconLabelCache.getInstance();
		String retValue = (String)labelCache.getLexicons().get(label_name);

		return retValue;
	}
}
