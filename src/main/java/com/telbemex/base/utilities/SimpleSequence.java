package com.telbemex.base.utilities;

import java.sql.Connection;
import java.util.Hashtable;

public class SimpleSequence implements Sequence {

	private long sequenceValue = 0;
	/**
	 * Static, so all factories in the JVM share it. The first request for a name fixes its start
	 * value. Later requests get the same object, and their initialValue is ignored.
	 */
	private static Hashtable<String, Sequence> cache;

	/**
	 * Sets the initial Value of the sequence
	 * @param initialValue
	 */
	private SimpleSequence(long initialValue){
		this.sequenceValue = initialValue;
	}

	/**
	 * Returns the cached sequence with this name, or a new one starting at 0.
	 * @param sequenceName
	 * @return
	 */
	protected static Sequence getInstance(String sequenceName){
		return getInstance(sequenceName, 0);
	}


	/**
	 * Returns the cached sequence with this name, or a new one starting at initialValue.
	 * @param sequenceName
	 * @param initialValue
	 * @return
	 */
	protected static synchronized Sequence getInstance(String sequenceName, long initialValue){
		if (cache == null){
			System.out.println("cache null " + sequenceName);
			cache = new Hashtable<String, Sequence>();
		}


		Sequence result;

		if (cache.containsKey(sequenceName)){
			System.out.println("Found " + sequenceName);
			result = cache.get(sequenceName);
		}else{
			System.out.println("Not-Found " + sequenceName);
			result = (Sequence) new SimpleSequence(initialValue);
			cache.put(sequenceName, result);

			if (!cache.containsKey(sequenceName)){
				System.out.println("   Cache no contains " + sequenceName);
			}
		}


		return result;
	}


	/**
	 * 
	 * @see com.telbemex.base.utilities.Sequence#getNext()
	 */
	public synchronized long getNext() {
		// Returns the value and then increments it: starting at 5, getNext gives 5 and getCurrent
		// then gives 6. Values live only in memory and start over in a new JVM.
		return sequenceValue++;
	}

	/**
	 * 
	 * @see com.telbemex.base.utilities.Sequence#getCurrent()
	 */
	public long getCurrent() {
		return sequenceValue;
	}

	/**
	 * 
	 * @see com.telbemex.base.utilities.Sequence#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection conn) {
		throw new UnsupportedOperationException("Connection not required!");
	}

}
