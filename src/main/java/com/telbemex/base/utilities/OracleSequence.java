/*
 * Reads values from a named Oracle sequence over a connection the caller supplies through
 * setConnection, which must be called before getNext or getCurrent. Both readers first reject a
 * missing or closed connection, then build a SELECT from DUAL with the sequence name spliced in,
 * and read the first column of the first row as a long.
 */
package com.telbemex.base.utilities;

import com.telbemex.base.database.DbQueryObject;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

class OracleSequence implements Sequence {

	private Logger logger = Logger.getLogger(OracleSequence.class.getName());
	private String sequenceName;
	/**
	 * Stays null until setConnection is called, and both readers throw SequenceException while it
	 * is null.
	 */
	private Connection conn = null;
	
	protected OracleSequence(String sequenceName){
		this.sequenceName = sequenceName;
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.utilities.Sequence#getNext()
	 */
	public long getNext() throws SequenceException {
		// Stays 0 if the query returns no row.
		long result = 0;
		
		if (conn == null) throw new SequenceException("Connection not set!");
		
        try{
            if(conn.isClosed()) throw new SequenceException("Closed Connection cannot be used!");
        }catch (java.sql.SQLException e){
            logger.debug(e.getMessage());
            throw new SequenceException(e.getMessage());
        }

        DbQueryObject dbqo = null;
        
        try{
        	dbqo = new DbQueryObject();
        	
        	StringBuffer sb = new StringBuffer("SELECT ");
        	// The name goes into the SQL text as given, so it must be a sequence name the database
        	// accepts.
        	sb.append(sequenceName).append(".NEXTVAL AS NEXTVAL FROM DUAL");
        	
        	dbqo.executeQuery(conn, sb.toString());
        	if (dbqo.next()){        		
        		result = dbqo.getResultLong(1);
        	}
        	
        } catch (SQLException e){
            logger.debug(e.getMessage());
        	throw new SequenceException(e.getMessage());
        } finally{
        	// Runs whether the query succeeded or threw, so the query's resources are released on
        	// both paths.
        	dbqo.releaseResources();
        }

		
		return result;
	}


	public long getCurrent() throws SequenceException {
		long result = 0;
		
		if (conn == null) throw new SequenceException("Connection not set!");
        
		try{
            if(conn.isClosed()) throw new SequenceException("Closed Connection cannot be used!");
        }catch (java.sql.SQLException e){
            logger.debug(e.getMessage());
            throw new SequenceException(e.getMessage());
        }
        
        DbQueryObject dbqo = null;
        
        try{
        	dbqo = new DbQueryObject();
        	
        	StringBuffer sb = new StringBuffer("SELECT ");
        	// In Oracle, CURRVAL is only defined after NEXTVAL has been called in the same
        	// session, so calling getCurrent first fails with an SQL error that surfaces as
        	// SequenceException.
        	sb.append(sequenceName).append(".CURRVAL AS CURRVAL FROM DUAL");
        	
        	dbqo.executeQuery(conn, sb.toString());
        	if (dbqo.next()){        		
        		result = dbqo.getResultLong(1);
        	}
        	
        } catch (SQLException e){
            logger.debug(e.getMessage());
        	throw new SequenceException(e.getMessage());
        } finally{
        	dbqo.releaseResources();
        }
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.utilities.Sequence#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection conn) {
		this.conn = conn;

	}
}
