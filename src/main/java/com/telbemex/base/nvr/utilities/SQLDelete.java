/*
 * Turns a DELETE statement into a parameterized PreparedStatement and runs it with values from the
 * ApiData data container. Each :name bind variable in the WHERE clause gets the catalog type of
 * the column it is compared with. The statement is closed when binding fails and after every
 * execute, so each prepare serves one execution. getResults reports the deleted-row count as an
 * Integer.
 */
package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.ColumnTO;
import com.telbemex.base.nvr.to.SQLTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Runs a DELETE statement: initialize parses it, prepare builds the PreparedStatement, bind fills
 * it from the ApiData container and execute runs it.
 */
public class SQLDelete extends SQLUtilABS implements SQLInterface {
	private ArrayList deleteTables;
	private String wherePortion;
	private ArrayList boundColumns;
	private ApiData apiData;
	private Connection connection;
	private PreparedStatement preparedStatement;
	/**
	 * Deleted-row count set by execute; null until execute succeeds.
	 */
	private Integer resultSet;
	private static Logger log;

	public SQLDelete(SQLTO statement) {
		super(statement);

		log = Logger.getLogger(this.getClass().getName());
		setStatement(statement.getStatement());
	}

	/**
	 * Reads the table between FROM and WHERE and the WHERE text up to ";", and resolves the type of
	 * every bind variable; must run before prepare, which needs the bound columns.
	 */
	public void initialize(ApiData apiData, Connection conn) throws ApiException {
		this.apiData = apiData;
		this.connection = conn;

		// Lower-case from and where are rewritten to FROM and WHERE so the substring calls below
		// find them.
		String newStatement = StringUtils.replaceMulti(getStatement(), "from,where", "FROM,WHERE");
		// For "DELETE FROM EMP WHERE ID = :GONE_ID;" the text between FROM and WHERE is " EMP "
		// and the where portion is " ID = :GONE_ID".
		deleteTables = StringUtils.splitParts(StringUtils.substringBefore(StringUtils.substringAfter(newStatement, "FROM"), "WHERE"), ",");
		log.debug("<B>Delete Tables</B><BR>" + deleteTables);
		wherePortion = StringUtils.substringBefore(StringUtils.substringAfter(newStatement, "WHERE"), ";");
		log.debug("<B>Where Portion:</B><BR>" + wherePortion);

		boundColumns = new ArrayList();
		// Splitting on blanks, commas and parentheses gives ID, = and :GONE_ID, so a bind token
		// follows the column compared with it.
		String[] parts = StringUtils.split(wherePortion, " ,()");
		ColumnTO column = null;
		try {
			for(int i=0; i<parts.length; i++) {
				// As in SQLUpdate, a bind variable takes the catalog type of the column just before
				// it ("ID = :GONE_ID"), else VARCHAR.
				if(StringUtils.contains(parts[i], ":")) {
					// The text after the colon, GONE_ID in the example, is what splitTableColumn
					// receives.
					ColumnTO boundColumn = splitTableColumn(parts[i].substring(1), log);
					// A bind token seen before any column name, or a column the catalog lookup
					// does not return, falls back to VARCHAR2 below.
					ColumnTO tableColumn = (column == null) ? null : getTableColumns(deleteTables, column, conn, log);
					if(tableColumn != null) {
						tableColumn.setColumnName(boundColumn.getColumnName());
						boundColumn = tableColumn;
					}
					else {
						boundColumn.setDataType((short) Types.VARCHAR);
						boundColumn.setDataTypeName("VARCHAR2");
					}
					boundColumn.setBound(true);
					boundColumns.add(boundColumn);
					log.debug("<B>Bound:</B> " + boundColumn.getColumnName() + " <B>-</B> " + boundColumn.getDataTypeName());
				}
				else if(StringUtils.isAlpha(StringUtils.substring(parts[i], 0, 1))) {
					// Only tokens starting with a letter become the current column, so operators,
					// numbers and quoted literals leave it unchanged.
					column = splitTableColumn(parts[i], log);
				}
			}
		}
		catch(SQLException e) {
			throw new ApiException("Unable to read the bound columns", e);
		}
	}

	public void prepare() throws ApiException {
		try {
			preparedStatement = connection.prepareStatement(parameterizeStatement(getStatement(), boundColumns, log));
		}
		catch(SQLException e) {
			throw new ApiException("Unable to prepare statement", e);
		}
	}

	public void validate() throws ApiException {
	}

	public void bind() throws ApiException {
		log.debug("Binding data to prepared statement");
		try {
			boundData(preparedStatement, boundColumns, apiData.getDataContainer(), log);
		}
		catch(ApiException e) {
			// Closed here since the statement would otherwise stay open when binding fails;
			// execute closes it on the normal path.
			closeStatement(preparedStatement, log);
			throw e;
		}
	}

	public void execute() throws ApiException {
		log.debug("Executing delete statement");
		try {
			int deletedRows = preparedStatement.executeUpdate();
			resultSet = Integer.valueOf(deletedRows);
			// Zero rows is only logged as a warning; execute still succeeds and reports 0.
			if(deletedRows == 0) {
				log.warn("No rows were deleted!");
			}
		}
		catch(SQLException e) {
			throw new ApiException("Unable to execute statement", e);
		}
		finally {
			closeStatement(preparedStatement, log);
		}
	}

	public Object getResults() throws ApiException {
		return resultSet;
	}

	public void addResults(SQLTO sql, ApiData apidata) throws ApiException {
		// nothing to do
	}
}
