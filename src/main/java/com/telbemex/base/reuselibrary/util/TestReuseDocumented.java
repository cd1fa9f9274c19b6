/*
 * Implements ReuseDocumentSupport by building a new JavaReuseDocumentor on every call, set to a
 * fixed asset name; main does nothing.
 */
package com.telbemex.base.reuselibrary.util;

import com.telbemex.base.reuselibrary.JavaReuseDocumentor;
import com.telbemex.base.reuselibrary.ReuseDocument;
import com.telbemex.base.reuselibrary.ReuseDocumentSupport;

public class TestReuseDocumented implements ReuseDocumentSupport {
	
	
	public static void main(String[] args)
	{
		
	}
	
	public ReuseDocument getReuseDocument()
	{
		JavaReuseDocumentor doc = new JavaReuseDocumentor();

		doc.setAssetName("My Asset");
		return doc;
	}
	
	
}
