package com.telbemex.base.nvr.dao;

import com.telbemex.base.exception.BaseException;
import com.telbemex.base.nvr.exception.BaseSystemException;
import com.telbemex.base.nvr.exception.ExceptionMessage;
import com.telbemex.base.nvr.interfaces.SqlTableDAOInterface;
import com.telbemex.base.nvr.to.SqlTableTO;
import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Reads NVRSQL rows into SqlTableTO objects. Every public call opens its own connection through
 * getConnected and closes it before returning or throwing.
 */
public class SqlTableDAO
	implements SqlTableDAOInterface
{
	// Logger for this DAO
  private Logger log;

	// Define SQL String for reading all NVRSQL records
	private final String READ_SQL = "SELECT A.NVRSQL_NM, A.NVRSQL_VSN_ID, A.NVRSQL_REVN_ID, A.NVRSQL_TX, A.NVRSQL_TYP_CD, A.NVRSQL_EFFT_DT, A.NVRSQL_TMNT_DT, A.NVRSQL_RCD_MNTN_ID, A.NVRSQL_RCD_MNTN_TS FROM NVRSQL A ";
	
	// Define SQL String for retrieving a single NVRSQL record
	private final String READ_A_RECORD_SQL = "SELECT A.NVRSQL_NM, A.NVRSQL_VSN_ID, A.NVRSQL_REVN_ID, A.NVRSQL_TX, A.NVRSQL_TYP_CD, A.NVRSQL_EFFT_DT, A.NVRSQL_TMNT_DT, A.NVRSQL_RCD_MNTN_ID, A.NVRSQL_RCD_MNTN_TS FROM NVRSQL A  WHERE A.NVRSQL_NM = ? AND  A.NVRSQL_VSN_ID = ? AND A.NVRSQL_REVN_ID = ?";


/**
 * SqlTableDAO constructor.
 */
public SqlTableDAO() {
	super();
 	log = Logger.getLogger(getClass().getName());
}


/**
 * Read the NVRSQL table and return the last record retrieved
 *
 * @param datasourceName
 * @param securityFile
 * @return The results retrieved from the database
 * @exception BaseSystemException  General exception
 */
public Object read(String datasourceName, String securityFile) throws BaseSystemException {

	// Initialize return object
	Connection conn = null;
	int iRetrieved = 0;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	DatabaseMetaData dbmd = null;
	SqlTableTO retrievedSqlTableTO = new SqlTableTO();

	try {

		conn = getConnected(datasourceName, securityFile);
		
		// Prepare SQL statement
		pstmt = conn.prepareStatement(READ_SQL);

		// Read records
		rset = pstmt.executeQuery();
		// Each row replaces the previous object, so only the last row read is returned. READ_SQL
		// has no ORDER BY, so which row is last depends on the database. With no rows, the empty
		// SqlTableTO created above is returned, never null.
		while (rset.next()) {
			// Create transfer object for the queried record
			retrievedSqlTableTO = new SqlTableTO(
				rset.getString("NVRSQL_NM"),
				rset.getString("NVRSQL_VSN_ID"),
				rset.getString("NVRSQL_REVN_ID"),
				rset.getString("NVRSQL_TX"),
				rset.getString("NVRSQL_TYP_CD"),
				rset.getTimestamp("NVRSQL_EFFT_DT"),
				rset.getTimestamp("NVRSQL_TMNT_DT")
			);
		}

		// Finished with the resource objects, close them
		pstmt.close();
		rset.close();

		// Release the connection
		conn.close();
	} // End try

	catch (BaseException e) {
		// getConnected already wrapped its failure as a BaseSystemException. Here it is wrapped
		// again without being logged, unlike the SQL and null-pointer paths below.
		BaseSystemException bse = new BaseSystemException(e);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  e.getLocalizedMessage()));
		throw bse;
	}

	catch (SQLException sqle) {
		log.error("SQLException",sqle);
		BaseSystemException bse = new BaseSystemException(sqle);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
		throw bse;
	}

	catch (java.lang.NullPointerException npe) {
		log.error("NullPointerException",npe);
		BaseSystemException bse = new BaseSystemException(npe);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  npe.getLocalizedMessage()));
		throw bse;
	}
	
	finally {
		closeStatement(rset, pstmt);
		// On success the connection was already closed in the try block, and closing a closed JDBC
		// connection does nothing. This close matters on the paths where an exception skipped the
		// close in the try block.
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (java.sql.SQLException sqle) {
			log.error("SQLException",sqle);
			BaseSystemException bse = new BaseSystemException(sqle);
			bse.addExceptionMessage(
				new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
			// Throwing from finally replaces any BaseSystemException already propagating from the
			// catch blocks above.
			throw bse;
		}
	}

	// Return results of the retrieved data back to the calling program.
	return retrievedSqlTableTO;
}


/**
 * Retrieve a single record from the NVRSQL table
 *
 * @param datasourceName
 * @param securityFile
 * @param name
 * @param version
 * @param revision
 * @return The results retrieved from the database
 * @exception BaseSystemException  General exception
 */
public Object read(String datasourceName, String securityFile, 	String name, String version, String revision) throws BaseSystemException {

	// Initialize return object
	Connection conn = null;
	int iRetrieved = 0;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	DatabaseMetaData dbmd = null;
	SqlTableTO retrievedSqlTableTO = new SqlTableTO();

	try {
		conn = getConnected(datasourceName, securityFile);
		
		// Prepare SQL statement
		pstmt = conn.prepareStatement(READ_A_RECORD_SQL);
		// Bind order must match the placeholders in READ_A_RECORD_SQL: name, then version, then
		// revision.
		pstmt.setString(1, name);
		pstmt.setString(2, version);
		pstmt.setString(3, revision);

		// Read records
		rset = pstmt.executeQuery();
		// Rows are selected by name, version and revision. If several rows match, the last one
		// read wins. If none match, an empty SqlTableTO is returned.
		while (rset.next()) {
			// Create transfer object for the queried record
			retrievedSqlTableTO = new SqlTableTO(
				rset.getString("NVRSQL_NM"),
				rset.getString("NVRSQL_VSN_ID"),
				rset.getString("NVRSQL_REVN_ID"),
				rset.getString("NVRSQL_TX"),
				rset.getString("NVRSQL_TYP_CD"),
				rset.getTimestamp("NVRSQL_EFFT_DT"),
				rset.getTimestamp("NVRSQL_TMNT_DT")
			);
		}

		// Finished with the resource objects, close them
		pstmt.close();
		rset.close();

		// Release the connection
		conn.close(); 
	} // End try

	catch (BaseException e) {
		BaseSystemException bse = new BaseSystemException(e);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  e.getLocalizedMessage()));
		throw bse;
	}

	catch (SQLException sqle) {
		log.error("SQLException",sqle);
		BaseSystemException bse = new BaseSystemException(sqle);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
			throw bse;
	}

	catch (java.lang.NullPointerException npe) {
		log.error("NullPointerException",npe);
		BaseSystemException bse = new BaseSystemException(npe);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  npe.getLocalizedMessage()));
		throw bse;
	}
	
	finally {
		closeStatement(rset, pstmt);
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (java.sql.SQLException sqle) {
			log.error("SQLException",sqle);
			BaseSystemException bse = new BaseSystemException(sqle);
			bse.addExceptionMessage(
				new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
			throw bse;
		}
	}

	// Return results of the retrieved data back to the calling program.
	return retrievedSqlTableTO;
}


/**
 * Retrieve all records from the NVRSQL table
 *
 * @param datasourceName
 * @param securityFile
 * @return An array list containing the retrieved results
 * @exception BaseSystemException  General exception
 */
public Object readAll(String datasourceName, String securityFile) throws BaseSystemException {

	// Initialize return object
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	// A new SqlTableTO is built for every row, so each list entry is a distinct object.
	SqlTableTO retrievedSqlTableTO = new SqlTableTO();
	// Holds one SqlTableTO per row. An empty table yields an empty list, never null.
	ArrayList recordsList = new ArrayList();
	try {
		conn = getConnected(datasourceName, securityFile);
		
		// Prepare SQL statement
		pstmt = conn.prepareStatement(READ_SQL);

		// Read records
		rset = pstmt.executeQuery();
		while (rset.next()) {
			// Create transfer object for the queried record
			retrievedSqlTableTO = new SqlTableTO(
				rset.getString("NVRSQL_NM"),
				rset.getString("NVRSQL_VSN_ID"),
				rset.getString("NVRSQL_REVN_ID"),
				rset.getString("NVRSQL_TX"),
				rset.getString("NVRSQL_TYP_CD"),
				rset.getTimestamp("NVRSQL_EFFT_DT"),
				rset.getTimestamp("NVRSQL_TMNT_DT")
			);

			//	Add transfer object to the list object array
			recordsList.add(retrievedSqlTableTO);
		}

		// Finished with the resource objects, close them
		pstmt.close();
		rset.close();

		// Release the connection
		conn.close();

	} // End try

	catch (BaseException e) {
		BaseSystemException bse = new BaseSystemException(e);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  e.getLocalizedMessage()));
		throw bse;
	}

	catch (SQLException sqle) {
		log.error("SQLException",sqle);
		BaseSystemException bse = new BaseSystemException(sqle);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
			throw bse;
	}

	catch (java.lang.NullPointerException npe) {
		log.error("NullPointerException",npe);
		BaseSystemException bse = new BaseSystemException(npe);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  npe.getLocalizedMessage()));
		throw bse;
	}
	finally {
		closeStatement(rset, pstmt);
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (java.sql.SQLException sqle) {
			log.error("SQLException",sqle);
			BaseSystemException bse = new BaseSystemException(sqle);
			bse.addExceptionMessage(
				new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
			throw bse;
		}
	}
	
	// Return results of the retrieved data back to the calling program.
	return recordsList;
}


/**
 * Closes the result set and statement if they are open, logging any failure.
 * @param rset ResultSet
 * @param pstmt PreparedStatement
 */
private void closeStatement(ResultSet rset, PreparedStatement pstmt) {
	try {
		if (rset != null) {
			rset.close();
		}
	} catch (SQLException sqle) {
		log.error("SQLException",sqle);
	}
	try {
		if (pstmt != null) {
			pstmt.close();
		}
	} catch (SQLException sqle) {
		log.error("SQLException",sqle);
	}
}


/**
 * Obtains a connection from the named data source using the credentials
 * held in the security file.
 * @param datasource String
 * @param securityFile String
 * @return java.sql.Connection
 */
private Connection getConnected(String datasource, String securityFile) 
	throws BaseException 
{
	Connection conn = null;
	boolean retry = false;
	int numOfRetries = 0;
	


	InitialContext ic = null;
	DataSource ds = null;
	HMSecurityFile hmsf = null;

	// Each call reads the security file, creates a new InitialContext and looks up the data source
	// again. Nothing is cached between calls.
	try {
	
		 hmsf = new HMSecurityFile(securityFile); 
		 ic = new InitialContext();
		 ds = (DataSource) ic.lookup(datasource);
		 ic.close();
		 // Credentials come from the security file, not from the data source's own configuration.
		 conn = ds.getConnection(hmsf.getLogonId(), hmsf.getPassword());
		 
		return conn;
	} catch (HMSecurityFileException hmsse) {
		// All three checked failures become BaseSystemException. Callers catch it through its
		// BaseException type.
		BaseSystemException bse = new BaseSystemException(hmsse);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  hmsse.getLocalizedMessage()));
		throw bse;
	} catch (NamingException ne) {
		BaseSystemException bse = new BaseSystemException(ne);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  ne.getLocalizedMessage()));
		throw bse;
	} catch (SQLException sqle) {
 		BaseSystemException bse = new BaseSystemException(sqle);
		bse.addExceptionMessage(
			new ExceptionMessage("error.dao.exception",  sqle.getLocalizedMessage()));
		throw bse;
 	} 
	
}
}
