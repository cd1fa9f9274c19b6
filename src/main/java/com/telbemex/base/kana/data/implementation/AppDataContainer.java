package com.telbemex.base.kana.data.implementation;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Represents the concrete implementation of the document data
 * object. This class implements a Hashtable object
 * and is not intended to only be implemented by this
 * frame work. 
 * 
 */

public class AppDataContainer extends Hashtable implements Serializable 
{
	
	/**
	 * Constructor
	 * 
	 * @param initialCapacity
	 *            The initial number of key/value pairs.
	 * @param loadFactor
	 *            The load factor of the hashtable.
	 */
	public AppDataContainer(int initialCapacity, float loadFactor) 
	{	
		// Hashtable rejects a negative capacity or a non-positive load factor with
		// IllegalArgumentException; as with any Hashtable, null keys and null values throw
		// NullPointerException.
		super(initialCapacity, loadFactor);
	}
	
	/**
	 * Constructor
	 * 
	 * @param initialCapacity
	 *            The initial number of key/value pairs.
	 */
	public AppDataContainer(int initialCapacity) 
	{
		super(initialCapacity);
	}
	
	/**
	 * Constructor
	 */
	public AppDataContainer() 
	{
	}

	/**
	 * Constructor
	 * 
	 * @param map
	 *            The API <code>Map</code> object.
	 */
	public AppDataContainer(Map map) 
	{
		// Copies the map's entries; a null map or a null key or value in it throws
		// NullPointerException.
		super(map);
	}
}
