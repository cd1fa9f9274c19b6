package com.telbemex.base.utilities;

import java.sql.Connection;

/**
 * 
 * Interface for a Sequence Type
 *
 */
public interface Sequence {
	
	/**
	 * Gets the next sequence value
	 * @return
	 * @throws SequenceException
	 */
	public long getNext() throws SequenceException;
	
	/**
	 * Gets the current sequence value
	 * @return
	 * @throws SequenceException
	 */
	public long getCurrent() throws SequenceException;
	
	
	/**
	 * Sets the connection for the sequence if required
	 * @param conn
	 */
	public void setConnection(Connection conn);

}
