package com.telbemex.base.database;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Implementation class used for encapsulating and centralizing all JDBC related to executing
 * queries and updates and passing results from queries. The associated query strings and results
 * are also stored for debugging.
 * 
 */
public class DbQueryObject implements Serializable {

	private static final long serialVersionUID = -2132004349764499670L;

	/** Enable logging */
	private static Logger logger = Logger.getLogger(DbQueryObject.class.getName());

	/**
	 * Stores the last SQL Warning returned by the driver - defaults to null. See
	 * {@link SQLWarning}
	 */
	private SQLWarning dbSqlWarnings;

	/** Stores the results of a SQL Query */
	protected ResultSet resultSet;

	/**
	 * Instance variable to hold reference to the PreparedStatement object - allows PreparedStatement
	 * reuse
	 */
	protected PreparedStatement pstmt;

	/**
	 * Instance variable to hold reference to the CallableStatement object - allows CallableStatement
	 * reuse
	 */
	protected CallableStatement callstmt;

	/** Stores the Statement currently in use */
	protected Statement stmt;


	/** Stores the original SQL Statement or Query String */
	protected String sqlStatement;

	/**
	 * Prepare a SQL Statement for a later Update - allows parameterization of a SQL Statement
	 * 
	 * 
	 */
	public void prepareStatement(Connection conn, String sqlstmt) throws SQLException {
		// Closes any earlier statement and result set before the fields are reassigned, so one
		// object can be reused for a new statement without leaving the old ones open.
		releaseResources();
		sqlStatement = sqlstmt;
		logger.debug("Preparing Statement:" + sqlStatement);
		pstmt = conn.prepareStatement(sqlStatement);
		// Every execute, setter and getter that branches on stmt uses its type to choose a field,
		// so this alias is what routes later calls to pstmt.
		stmt = pstmt;
	}

	/**
	 * Prepare a SQL Statement for a later Update - allows parameterization of a SQL Statement
	 * 
	 * 
	 */
	public void prepareCallableStatement(Connection conn, String sqlstmt) throws SQLException {
		releaseResources();
		sqlStatement = sqlstmt;
		logger.debug("Preparing Callable Statement:" + sqlStatement);
		callstmt = conn.prepareCall(sqlStatement);

		// Because stmt is now a CallableStatement, later calls use callstmt even though pstmt has
		// been set to null.
		stmt = callstmt;

	}

	/**
	 * Executes a previously Prepared SQL Statement - Parameters provided by setter methods will
	 * already be set
	 * 
	 * 
	 * 
	 */
	public void executeQueryOnStatement() throws SQLException {

		// CallableStatement extends PreparedStatement, so it must be tested first. A plain
		// Statement left by executeQuery or executeUpdateSQL matches neither branch and throws.
		// Every dispatch below uses the same order.
		if (stmt instanceof CallableStatement) {
			logger.debug("Executing Qry Previously Prepared Callable Statement: ");
			resultSet = callstmt.executeQuery();
			setDbSqlWarning(callstmt.getWarnings());
		} else if (stmt instanceof PreparedStatement) {
			logger.debug("Executing Qry Previously Prepared Statement: ");
			resultSet = pstmt.executeQuery();
			setDbSqlWarning(pstmt.getWarnings());
		} else
			throw new SQLException("No Statement Prepared!");

	}

	/**
	 * Executes a previously Prepared SQL Statement - Parameters provided by setter methods will
	 * already be set
	 * 
	 * 
	 * 
	 */
	public boolean executeStatement() throws SQLException {
		boolean result = false;

		if (stmt instanceof CallableStatement) {
			logger.debug("Executing Previously Prepared Callable Statement: ");
			result = callstmt.execute();
			setDbSqlWarning(callstmt.getWarnings());

		} else if (stmt instanceof PreparedStatement) {
			logger.debug("Executing Previously Prepared Statement: ");
			result = pstmt.execute();
			setDbSqlWarning(pstmt.getWarnings());
		} else
			throw new SQLException("No Statement Prepared!");

		return result;
	}

	/**
	 * Executes a previously Prepared SQL Statement - Parameters provided by setter methods will
	 * already be set
	 * 
	 * 
	 * 
	 */
	public int executeUpdateOnStatement() throws SQLException {
		int result = 0;

		if (stmt instanceof CallableStatement) {
			logger.debug("Executing Previously Prepared Callable Statement: ");
			result = callstmt.executeUpdate();
			setDbSqlWarning(callstmt.getWarnings());

		} else if (stmt instanceof PreparedStatement) {
			logger.debug("Executing Previously Prepared Statement: ");
			result = pstmt.executeUpdate();
			setDbSqlWarning(pstmt.getWarnings());
		} else
			throw new SQLException("No Statement Prepared!");

		// closeStatement sets stmt to null and clears the stored warning. After it,
		// getUpdateCount, the setters or another execute throw until a statement is prepared
		// again, so use the returned count.
		closeStatement();

		return result;
	}



	/**
	 * Executes a full SQL String - No Statement parameter's will be set
	 * 
	 * 
	 * 
	 */
	public int executeUpdateSQL(Connection conn, String sqlstmt) throws SQLException {

		releaseResources();
		sqlStatement = sqlstmt;
		logger.debug("Executing Update: " + sqlStatement);
		stmt = conn.createStatement();
		int x = stmt.executeUpdate(sqlStatement);
		setDbSqlWarning(stmt.getWarnings());
		// Same closing rule: the Statement is gone after the call and only the returned count
		// remains.
		closeStatement();
		return x;


	}

	/**
	 * Executes a full SQL Query String - No Statement parameter's will be set
	 * 
	 * 
	 * 
	 */
	public void executeQuery(Connection conn, String sqlstmt) throws SQLException {

		releaseResources();
		sqlStatement = sqlstmt;
		// This is a plain Statement, so setMaxRows, setFetchDirection, setQueryTimeout,
		// setStatementConstant, getUpdateCount and getMetaData all throw for it. The result set
		// stays open until closeResultSet or releaseResources.
		stmt = conn.createStatement();
		logger.debug("Executing Query: " + sqlStatement);

		resultSet = stmt.executeQuery(sqlStatement);
		setDbSqlWarning(stmt.getWarnings());
	}

	public boolean next() throws SQLException {
		boolean result = false;

		// Requires a prior query. resultSet is null before any query and after a release, and then
		// this throws NullPointerException. Each call replaces the stored warning with the result
		// set's warning.
		result = resultSet.next();
		setDbSqlWarning(resultSet.getWarnings());

		return result;
	}

	/**
	 * Sets the MaxRows on a statement - stmt can and should be either a PreparedStatement or
	 * CallableStatement - not a Statement
	 * 
	 * 
	 * 
	 */
	public void setMaxRows(int rows) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setMaxRows(rows);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setMaxRows(rows);
		} else
			throw new SQLException("Statement not prepared - max rows not set!");

	}

	/**
	 * Sets the Fetch Direction on a statement - stmt can and should be either a PreparedStatement or
	 * CallableStatement - not a Statement
	 * 
	 * 
	 * 
	 */
	public void setFetchDirection(int direction) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setFetchDirection(direction);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setFetchDirection(direction);
		} else
			throw new SQLException("Statement not prepared - direction not set!");

	}

	/**
	 * Sets the Query Timeout on a statement - stmt can and should be either a PreparedStatement or
	 * CallableStatement - not a Statement
	 * 
	 * 
	 * 
	 */
	public void setQueryTimeout(int seconds) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setQueryTimeout(seconds);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setQueryTimeout(seconds);
		} else
			throw new SQLException("Statement not prepared - timeout not set!");

	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, Date value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setDate(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setDate(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, String value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setString(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setString(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, int value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setInt(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setInt(pos, value);
		} else
			throw new SQLException("Statement not prepared!");


	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, long value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setLong(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setLong(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, double value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setDouble(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setDouble(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	/**
	 * Sets the Parameter's of a Prepared SQL Statement
	 * 
	 * 
	 */
	public void setStatementConstant(int pos, char value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			// The char is sent as a one-character string, e.g. 'Y' becomes "Y".
			callstmt.setString(pos, String.valueOf(value));
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setString(pos, String.valueOf(value));
		} else
			throw new SQLException("Statement not prepared!");

	}

	public void setStatementConstant(int pos, Timestamp value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setTimestamp(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setTimestamp(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	public void setStatementConstant(int pos, Time value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setTime(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setTime(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	public void setStatementConstant(int pos, BigDecimal value) throws SQLException {

		if (stmt instanceof CallableStatement) {
			callstmt.setBigDecimal(pos, value);
		} else if (stmt instanceof PreparedStatement) {
			pstmt.setBigDecimal(pos, value);
		} else
			throw new SQLException("Statement not prepared!");

	}

	/**
	 * Registers an output parameter of a prepared Callable Statement
	 * 
	 * 
	 */
	public void registerOutParameter(int pos, int type) throws SQLException {

		// Only valid after prepareCallableStatement. Otherwise callstmt is null and this throws
		// NullPointerException rather than SQLException.
		callstmt.registerOutParameter(pos, type);
	}

	/**
	 * Extracts the results of a SQL Query - Trims the result prior to returning
	 * 
	 * 
	 */

	public String getResultString(String columnName) throws SQLException {
		// SQL NULL stays null. Other values lose leading and trailing whitespace, e.g. "AB  "
		// becomes "AB".
		String str = resultSet.getString(columnName);
		if (str == null)
			return str;
		else
			return str.trim();
	}

	public String getResultString(int columnIndex) throws SQLException {
		String str = resultSet.getString(columnIndex);
		if (str == null)
			return str;
		else
			return str.trim();
	}

	/**
	 * Extracts the results of a SQL Query
	 * 
	 * 
	 */
	public Date getResultDate(String columnName) throws SQLException {
		return resultSet.getDate(columnName);
	}

	public Date getResultDate(int columnIndex) throws SQLException {
		return resultSet.getDate(columnIndex);
	}

	public Timestamp getResultTimestamp(int columnIndex) throws SQLException {
		return resultSet.getTimestamp(columnIndex);
	}

	public Timestamp getResultTimestamp(String columnName) throws SQLException {
		return resultSet.getTimestamp(columnName);
	}

	public Time getResultTime(int columnIndex) throws SQLException {
		return resultSet.getTime(columnIndex);
	}

	public Time getResultTime(String columnName) throws SQLException {
		return resultSet.getTime(columnName);
	}

	/**
	 * JDBC returns 0 for SQL NULL here, so through this method a NULL column and a zero cannot be
	 * told apart. The same holds for the long, double and boolean getters.
	 */
	public int getResultInteger(String columnName) throws SQLException {
		return resultSet.getInt(columnName);
	}

	public int getResultInteger(int columnIndex) throws SQLException {
		return resultSet.getInt(columnIndex);
	}

	public long getResultLong(String columnName) throws SQLException {
		return resultSet.getLong(columnName);
	}

	public long getResultLong(int columnIndex) throws SQLException {
		return resultSet.getLong(columnIndex);
	}

	public double getResultDouble(String columnName) throws SQLException {
		return resultSet.getDouble(columnName);
	}

	public double getResultDouble(int columnIndex) throws SQLException {
		return resultSet.getDouble(columnIndex);
	}

	public BigDecimal getResultBigDecimal(String columnName) throws SQLException {
		return resultSet.getBigDecimal(columnName);
	}

	public BigDecimal getResultBigDecimal(int columnIndex) throws SQLException {
		return resultSet.getBigDecimal(columnIndex);
	}

	public boolean getResultBoolean(String columnName) throws SQLException {
		return resultSet.getBoolean(columnName);
	}


	public boolean getResultBoolean(int columnIndex) throws SQLException {
		return resultSet.getBoolean(columnIndex);
	}


	/**
	 * Extracts the results of a SQL Call Procedure with the result defined as an output
	 * 
	 * 
	 */

	public String getStatementString(int index) throws SQLException {
		// Output values are read from callstmt, so these getters only work after a callable
		// statement has executed. Strings are trimmed as in getResultString.
		String str = callstmt.getString(index);
		if (str == null)
			return str;
		else
			return str.trim();
	}

	public Timestamp getStatementTimestamp(int index) throws SQLException {
		return callstmt.getTimestamp(index);
	}


	public Time getStatementTime(int index) throws SQLException {
		return callstmt.getTime(index);
	}


	public Date getStatementDate(int index) throws SQLException {
		return callstmt.getDate(index);
	}

	public int getStatementInteger(int index) throws SQLException {
		return callstmt.getInt(index);
	}

	public long getStatementLong(int index) throws SQLException {
		return callstmt.getLong(index);
	}

	public BigDecimal getStatementBigDecimal(int index) throws SQLException {
		return callstmt.getBigDecimal(index);
	}

	public double getStatementDouble(int index) throws SQLException {
		return callstmt.getDouble(index);
	}

	public boolean getStatementBoolean(int index) throws SQLException {
		return callstmt.getBoolean(index);
	}

	/**
	 * Returns the number of records updated in the last update
	 * 
	 * 
	 */
	public int getUpdateCount() throws SQLException {

		// This method never returns -1 by itself: either the driver's count is returned or the
		// exception is thrown. JDBC reports -1 when the current result is a result set or there
		// are no more results.
		int result = -1;

		if (stmt instanceof CallableStatement) {
			result = callstmt.getUpdateCount();
		} else if (stmt instanceof PreparedStatement) {
			result = pstmt.getUpdateCount();
		} else
			throw new SQLException("Statement not prepared!");

		return result;
	}

	/** Return the originally issued SQL statement for debugging purposes. */
	public String getLastSqlStatement() {

		return this.sqlStatement;
	}

	public void closeResultSet() {
		try {
			if (resultSet != null)
				resultSet.close();
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			// The field is nulled in finally and every error is ignored, so the close methods can
			// be called repeatedly and in any order.
			resultSet = null;
		}
	}

	public void closePreparedStatement() {
		try {
			if (pstmt != null)
				pstmt.close();
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			pstmt = null;
		}
		// When stmt aliases pstmt, the same object is closed twice. JDBC treats closing an already
		// closed statement as having no effect. This call also clears the stored warning.
		closeStatement();
	}

	public void closeCallableStatement() {
		try {
			if (callstmt != null)
				callstmt.close();
		} catch (SQLException e) {

		} catch (Exception e) {

		} finally {
			callstmt = null;
		}
		closeStatement();
	}

	public void closeStatement() {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			stmt = null;
			dbSqlWarnings = null;
		}
	}

	/**
	 * Statements are closed before the result set. Under JDBC, closing a statement also closes its
	 * current result set, so closeResultSet mainly clears the field.
	 */
	public void releaseResources() {

		try {
			closePreparedStatement();
			closeCallableStatement();
			closeResultSet();
		} catch (Exception e) { // Ignore the exception here
		}
	}

	public ResultSetMetaData getMetaData() throws SQLException {

		ResultSetMetaData metaData;

		if (stmt instanceof CallableStatement) {
			metaData = callstmt.getMetaData();
		} else if (stmt instanceof PreparedStatement) {
			metaData = pstmt.getMetaData();
		} else
			throw new SQLException("Statement not prepared!");

		return metaData;
	}

	/**
	 * static synchronized locks on the class, so this method and the two date helpers run one at a
	 * time across all callers, even on different connections.
	 */
	public static synchronized boolean setDb2CurrentSQLID(Connection connection, String id)
			throws SQLException {

		boolean result = false;

		PreparedStatement ps = null;

		try {
			ps = connection.prepareStatement("SET CURRENT SQLID = ?");
			ps.setString(1, id);
			// execute returns true only when the first result is a result set, which this SET
			// statement does not produce. The flag therefore does not signal success; failure
			// arrives as SQLException.
			result = ps.execute();
			ps.close();
		} catch (SQLException e) {

			if (ps != null)
				ps.close();

			// The statement is closed before rethrowing. If that close itself fails, its exception
			// replaces the original one.
			throw e;
		}

		ps = null;

		return result;
	}

	public static synchronized Date getOracleSysdate(Connection connection) throws SQLException {

		Statement s = null;
		ResultSet rs = null;
		Date dt;

		try {
			s = connection.createStatement();
			rs = s.executeQuery("SELECT SYSDATE FROM DUAL");
			// The result of next() is not checked. With no row, getDate throws SQLException, which
			// takes the catch path, closes both objects and rethrows.
			rs.next();
			dt = rs.getDate(1);
			rs.close();
			s.close();

		} catch (SQLException e) {

			if (rs != null)
				rs.close();

			if (s != null)
				s.close();

			throw e;
		}

		// Logged only after resources are closed. String.valueOf prints "null" for a NULL date.
		logger.debug("SELECT SYSDATE FROM DUAL: " + String.valueOf(dt));

		return dt;
	}

	public static synchronized Date getDb2CurrentDate(Connection connection) throws SQLException {

		Statement s = null;
		ResultSet rs = null;
		Date dt;

		try {
			s = connection.createStatement();
			rs = s.executeQuery("SELECT CURRENT_DATE FROM SYSIBM.SYSDUMMY1");
			// Same no-row handling as getOracleSysdate.
			rs.next();
			dt = rs.getDate(1);
			rs.close();
			s.close();

		} catch (SQLException e) {

			if (rs != null)
				rs.close();

			if (s != null)
				s.close();

			throw e;
		}

		logger.debug("SELECT CURRENT_DATE FROM SYSIBM.SYSDUMMY1: " + String.valueOf(dt));

		return dt;
	}

	/**
	 * Return the last SQL warning returned by the driver - defaults to null. See {@link SQLWarning}.
	 */
	public SQLWarning getDbSqlWarning() {
		return dbSqlWarnings;
	}

	private void setDbSqlWarning(SQLWarning dbSqlWarnings) {

		// Replaces the previous warning rather than chaining it, and stores null when the driver
		// reports none.
		this.dbSqlWarnings = dbSqlWarnings;
	}
}
