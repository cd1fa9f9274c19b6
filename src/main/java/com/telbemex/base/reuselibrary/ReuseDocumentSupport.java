package com.telbemex.base.reuselibrary;

/**
 * Implemented by classes that can describe themselves with a ReuseDocument.
 */
public interface ReuseDocumentSupport {

	/**
	 * Return an instance of a ReuseDocument.
	 * @return ReuseDocument
	 */
	public ReuseDocument getReuseDocument();
	
}
