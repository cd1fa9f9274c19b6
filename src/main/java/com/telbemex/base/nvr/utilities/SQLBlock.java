/*
 * Runs a PL/SQL block taken from the SQLTO and captures what it prints through dbms_output.
 * initialize enables a 1,000,000-byte dbms_output buffer on the given connection, prepare turns
 * the statement text into a CallableStatement, and execute runs it. getResults, also reached from
 * addResults, drains the output into the debug log. validate and bind do nothing, so the block
 * gets no values from the ApiData.
 */
package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.SQLTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SQLBlock extends SQLUtilABS implements SQLInterface {
	/**
	 * Static, yet set again by every constructor, with the runtime class name as the category.
	 */
	private static Logger log;
	private Connection connection;
	private CallableStatement preparedStatement;
	private ResultSet resultSet;
	private DbmsOutput dbmsOutput;
	private ApiData apiData;

	
	public SQLBlock(SQLTO statement) {
		super(statement);
		log = Logger.getLogger(this.getClass().getName());
		setStatement(statement.getStatement());
	}


	public void initialize(ApiData apiData, Connection conn) throws ApiException {
		log.debug("Start of initialize() for SQLBlock");
		this.setConnection(conn);
		this.setApiData(apiData);
		try {
			log.debug("Turning on dbms_output collection");
			dbmsOutput = new DbmsOutput(conn);
			// Enabled here, before the block is prepared and run on the same connection, so that
			// whatever it prints is buffered for getResults.
			dbmsOutput.enable(1000000);
		} catch (SQLException e) {
			throw new ApiException(e);
		}
		log.debug("End   of initialize() for SQLBlock");
	}


	public void prepare() throws ApiException {
		log.debug("Start of prepare() for SQLBlock");
		try {
			log.debug("Prepared Statement: " + this.getStatement());
			this.setPreparedStatement(this.getConnection().prepareCall(this.getStatement()));
		} catch (SQLException e) {
			throw new ApiException("Unable to prepare statement");
		}
		log.debug("End   of prepare() for SQLBlock");
	}


	public void validate() throws ApiException {
		log.debug("Start of validate() for SQLBlock");
		log.debug("End   of validate() for SQLBlock");
	}


	public void bind() throws ApiException {
		log.debug("Start of bind() for SQLBlock");
		log.debug("End   of bind() for SQLBlock");
	}


	public void execute() throws ApiException {
		log.debug("Start of execute() for SQLBlock");
		try {
			this.setResultSet(this.getPreparedStatement().executeQuery());
		} catch (SQLException e) {
			throw new ApiException("Unable to execute statement",e);
		}
		log.debug("End   of execute() for SQLBlock");
	}


	public Object getResults() throws ApiException {
		log.debug("Start of getResults() for SQLBlock");
		try {
			try {
				String results = dbmsOutput.getOutput();
				log.debug("Results:\n" + results);
			} finally {
				// Closing in finally frees DbmsOutput's three statements even when reading fails;
				// a second getResults after that would run on closed statements.
				dbmsOutput.close();
			}
		} catch (SQLException e) {
			throw new ApiException("Unable to execute statement",e);
		}
		log.debug("End   of getResults() for SQLBlock");

		// The captured text only reaches the debug log; the return value is always null.
		return null;
	}


	public void addResults(SQLTO sql, ApiData apidata) throws ApiException {
		log.debug("Start of addResults() for SQLBlock");
		// Only logs the output; sql and apidata are not used.
		getResults();
		log.debug("End   of addResults() for SQLBlock");
	}

	public CallableStatement getPreparedStatement() {
		return preparedStatement;
	}

	public void setPreparedStatement(CallableStatement statement) {
		preparedStatement = statement;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(ResultSet set) {
		resultSet = set;
	}


	public ApiData getApiData() {
		return apiData;
	}

	public void setApiData(ApiData data) {
		apiData = data;
	}

}
