/*
 * Parses the text of an SQL UPDATE into its table list, SET clause and WHERE clause, collects the
 * colon-prefixed bind variables from both clauses and resolves each one's column type against the
 * update tables, then prepares, binds and executes it over JDBC. The calls depend on an order:
 * initialize fills the parsed fields and the bound-column list, prepare builds the
 * PreparedStatement from that list, bind fills it from the ApiData container, and execute runs it.
 * All state passes between these steps through the instance fields. The result is the updated-row
 * count.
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

public class SQLUpdate extends SQLUtilABS implements SQLInterface {
	private String updatePortion;
	private String setPortion;
	/**
	 * Table names from the text between UPDATE and SET, split on commas; getBoundColumns reads
	 * this field directly, so it must be set before that method runs.
	 */
	private ArrayList updateTables;
	private String wherePortion;
	private ArrayList whereParts;
	private ArrayList setParts;
	/**
	 * Bound variables from the SET clause followed by those from the WHERE clause, in the order
	 * they appear in each clause.
	 */
	private ArrayList boundColumns;
	private ApiData apiData;
	private Connection connection;
	private PreparedStatement preparedStatement;
    /**
     * Row count from the last execute; it is set only when the count is positive, so a zero-row
     * update leaves it null on a fresh instance.
     */
    private Integer resultSet;
	/**
	 * Static, so all instances share it; each constructor call reassigns it from the runtime class
	 * name.
	 */
	private static Logger log;
	
	
	public SQLUpdate(SQLTO statement) {
		super(statement);
		
		log = Logger.getLogger(this.getClass().getName());
		setStatement(statement.getStatement());
	}
	
    public void initialize(ApiData apiData, Connection conn) throws ApiException {
        setApiData(apiData);
        setConnection(conn);
        
        setUpdatePortion(getUpdatePortion(getStatement()));
        log.debug("<B>Update Portion</B><BR>" + getUpdatePortion());
        setSetPortion((getSetPortion(getStatement())));
        log.debug("<B>Set Portion</B><BR>" + getSetPortion());
        setSetParts(this.getSetParts(getSetPortion()));
        log.debug("<B>Set Parts:</B><BR>" + getSetParts());
        // This runs before getBoundColumns below because that method checks bind variables against
        // updateTables.
        setUpdateTables(StringUtils.splitParts(getUpdatePortion(), ","));
        log.debug("<B>Update Tables</B><BR>" + getUpdateTables());
        setWherePortion(getWherePortion(getStatement()));
        log.debug("<B>Where Portion:</B><BR>" + getWherePortion());
        setWhereParts(getWhereParts(getWherePortion()));
        log.debug("<B>Where Parts:</B><BR>" + getWhereParts());
        
        // SET variables are added before WHERE variables, keeping the list in the same order the
        // variables appear in the statement text.
        ArrayList allBoundColumns = new ArrayList();
        try {
			allBoundColumns.addAll(getBoundColumns(setParts, conn));
			allBoundColumns.addAll(getBoundColumns(whereParts, conn));
		} catch (ApiException e) {
			throw new ApiException("Unable to resolve bound columns", e);
		}
        setBoundColumns(allBoundColumns);
        log.debug("<B>Bound Columns:</B><BR>" + getBoundColumns());
        // Debug output only; each entry prints its column name and resolved type name.
        for (int i=0;i<getBoundColumns().size();i++) {
            log.debug("<B>Bound:</B> " + ((ColumnTO)getBoundColumns().get(i)).getColumnName() + " <B>-</B> " + ((ColumnTO)boundColumns.get(i)).getDataTypeName());
        }
    }
	 
	public void bind() throws ApiException {
	    log.debug("Binding data to prepared statement");
	    // Relies on prepare having run, since it binds into the PreparedStatement stored by
	    // prepare.
	    boundData(getPreparedStatement(), getBoundColumns(), getApiData().getDataContainer(), log);
	}

	public void execute() throws ApiException {
        log.debug("Executing update statement");
        try {
        	// A count of zero only logs a warning and leaves resultSet unchanged.
        	int updatedRows = getPreparedStatement().executeUpdate();
        	if(updatedRows > 0) {
        		setResultSet(new Integer(updatedRows));
        	}
            else {
            	log.warn("No rows were updated!");
            }
        }
        catch(SQLException e) {
            throw new ApiException("Unable to execute statement", e);
        }
        finally {
            // Closes the statement whether or not the update succeeded, so a new prepare and bind
            // are needed before the next execute.
            closeStatement(getPreparedStatement(), log);
        }
	}

	public void validate() throws ApiException {
	}
	
	public void prepare() throws ApiException {
		try {
            // Needs initialize to have run first, because it reads the bound-column list that
            // initialize builds.
            setPreparedStatement(getConnection().prepareStatement(parameterizeStatement(getStatement(), getBoundColumns(), log)));
        }
        catch(SQLException e) {
            throw new ApiException("Unable to prepare statement", e);
        }
	}

	/**
	 * Returns the Integer row count, or null if execute has not set one.
	 */
	public Object getResults() throws ApiException {
		return resultSet;
	}
	
	public void addResults(SQLTO sql, ApiData apidata) throws ApiException {
		// nothing to do
	}
	
	public void setApiData(ApiData data) {
		this.apiData = data;
	}
	public ApiData getApiData() {
		return this.apiData;
	}
	public void setSetPortion(String portion) {
		this.setPortion = portion;
	}
	
	/**
	 * Returns the text after replaceMulti between the SET and WHERE markers. For example, "UPDATE
	 * t SET a = :a WHERE id = :id" yields " a = :a ".
	 */
	public String getSetPortion(String statement) {
		String portion = null;
		String newStatement = StringUtils.replaceMulti(statement, "set,where", "SET,WHERE");
		portion = StringUtils.substringBetween(newStatement, "SET", "WHERE");
		return portion;
	}

	
	public String getSetPortion() {
		return this.setPortion;
	}

	public String getUpdatePortion(String statement) {
		String portion = null;
		String newStatement = StringUtils.replaceMulti(statement, "update,set" , "UPDATE,SET");
		portion = StringUtils.substringBetween(newStatement, "UPDATE", "SET");
		return portion;
	}
	
	public String getUpdatePortion() {
		return updatePortion;
	}


	public void setUpdatePortion(String portion) {
		this.updatePortion = portion;
	}
	
	public void setUpdateTables(ArrayList list) {
		this.updateTables = list;
	}
	
	public ArrayList getUpdateTables() {
		return this.updateTables;
	}
	
	/**
	 * After the first WHERE, takes the text up to ";" or to the end if there is none. It then cuts
	 * that text before GROUP BY, or else HAVING, or else ORDER BY, testing in that order. Without
	 * WHERE it returns "".
	 */
	public String getWherePortion(String statement) {
		String portion = null;
		String newStatement = StringUtils.replaceMulti(statement, "where,group by,having,order by", "WHERE,GROUP BY,HAVING,ORDER BY");
		if(StringUtils.contains(newStatement, "WHERE")) {
			String tempWherePortion = StringUtils.substringBetween(newStatement, "WHERE", ";");
			if(tempWherePortion == null) {
				// substringBetween found no ";", so the portion runs from just after WHERE to the
				// end of the statement.
				tempWherePortion = newStatement.substring(newStatement.indexOf("WHERE") + "WHERE".length());
			}
			if(StringUtils.contains(tempWherePortion, "GROUP BY")) {
			    portion = StringUtils.substringBefore(tempWherePortion, "GROUP BY");
			}
			else if(StringUtils.contains(tempWherePortion, "HAVING")) {
				portion = StringUtils.substringBefore(tempWherePortion, "HAVING");
			}
			else if(StringUtils.contains(tempWherePortion, "ORDER BY")) {
				portion = StringUtils.substringBefore(tempWherePortion, "ORDER BY");
			}
			else {
			    portion = new String(tempWherePortion);
			}
		}
		else {
			portion ="";
		}
		
		return portion;
	}
	
	public void setWherePortion(String portion) {
		this.wherePortion = portion;
	}

	
	public String getWherePortion() {
		return this.wherePortion;
	}

	/**
	 * Splits on spaces, commas and parentheses and keeps three kinds of token: tokens containing
	 * ":" as bound variables, tokens containing "." as table.column references, and tokens
	 * starting with a letter as unqualified columns. For "t.id = :id AND x > 5" it keeps t.id, id
	 * (bound), AND and x, and drops "=", ">" and "5".
	 */
	public ArrayList getWhereParts(String statement) {
		String[] parts = StringUtils.split(statement, " ,()");
		ArrayList whereColumns = new ArrayList();
		ColumnTO column = null;
		for(int i=0; i<parts.length; i++) {
			log.debug("Where part " + i + " " + parts[i]);
			if(StringUtils.contains(parts[i], ":")) {
				// substring(1) drops the first character, which is taken to be the colon.
				column = splitTableColumn(parts[i].substring(1), log);
				column.setBound(true);
				whereColumns.add(column);
				log.debug("Where clause bound variable " + column.getColumnName() + " table " + column.getTableName());
			}
			else if(StringUtils.contains(parts[i], ".")) {
		    	column = splitTableColumn(parts[i], log);
				column.setBound(false);
				whereColumns.add(column);
				log.debug("Where clause column " + column.getColumnName() + " table " + column.getTableName());				
			}
			else if(StringUtils.isAlpha(StringUtils.substring(parts[i], 0, 1))) {
				column = new ColumnTO();
				column.setTableName("");
				column.setColumnName(parts[i]);
				column.setBound(false);
				whereColumns.add(column);
			}

		}
		
		return whereColumns;
	}

	public void setWhereParts(ArrayList list) {
		this.whereParts = list;
	}
	public ArrayList getWhereParts() {
		return this.whereParts;
	}

	/**
	 * Uses the same token rules as getWhereParts, applied to the SET clause. For " a = :a, b = 1"
	 * it keeps a, a (bound) and b.
	 */
	public ArrayList getSetParts(String statement) {
		String[] parts = StringUtils.split(statement, " ,()");
		ArrayList setColumns = new ArrayList();
		ColumnTO column = null;
		for(int i=0; i<parts.length; i++) {
			log.debug("Set part " + i + " " + parts[i]);
			if(StringUtils.contains(parts[i], ":")) {
				column = splitTableColumn(parts[i].substring(1), log);
				column.setBound(true);
				setColumns.add(column);
				log.debug("Set clause bound variable " + column.getColumnName() + " table " + column.getTableName());
			}
			else if(StringUtils.contains(parts[i], ".")) {
		    	column = splitTableColumn(parts[i], log);
				column.setBound(false);
				setColumns.add(column);
				log.debug("Where clause column " + column.getColumnName() + " table " + column.getTableName());				
			}
			else if(StringUtils.isAlpha(StringUtils.substring(parts[i], 0, 1))) {
				column = new ColumnTO();
				column.setTableName("");
				column.setColumnName(parts[i]);
				column.setBound(false);
				setColumns.add(column);
			}
		}
		
		return setColumns;
	}
	
	public void setSetParts(ArrayList list) {
		this.setParts = list;
	}
	public ArrayList getSetParts() {
		return this.setParts;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	public void setBoundColumns(ArrayList list) {
		this.boundColumns = list;
	}
	
	public ArrayList getBoundColumns() {
		return this.boundColumns;
	}

	/**
	 * Only bound parts produce output. The type of each comes from the update tables when
	 * getTableColumns finds a matching column; otherwise it defaults to VARCHAR.
	 */
	public ArrayList getBoundColumns(ArrayList parts, Connection conn) throws ApiException  {
		
		ArrayList boundColumns = new ArrayList();
		
		try {
			for(int i=0;i<parts.size();i++) {
				ColumnTO boundColumn = (ColumnTO) parts.get(i);
				ColumnTO tableColumn = null;
				if(boundColumn.isBound()) {
					log.debug("Check if bound column is part of a table");
					// When the variable's table name is not an update table, the preceding kept
					// part is looked up instead. In "a = :a" the parts are [a, a(bound)], so
					// column a's type is used. A bound variable at index 0 makes get(i-1) throw,
					// and the catch below wraps that in ApiException.
					if(!updateTables.contains(boundColumn.getTableName())) {
						tableColumn = (ColumnTO) parts.get(i-1);
					}
					else {
						tableColumn = boundColumn;
					}
					ColumnTO column = getTableColumns(this.updateTables, tableColumn, conn, log);
					if(column!=null) {
					    // The found column keeps its table type but takes the bind variable's name
					    // and bound flag.
					    column.setColumnName(boundColumn.getColumnName());
					    column.setBound(boundColumn.isBound());
					    boundColumns.add(column);
					}
					else {
						// Column was not found in a table so just add the bind variable to the list
						short typecode = Types.VARCHAR;
						boundColumn.setDataType(typecode);
						boundColumn.setDataTypeName("VARCHAR2");
						boundColumns.add(boundColumn);
					}
				}
			}
		}
		catch(Exception e) {
			// Any failure in the lookup, including index errors, is wrapped in ApiException.
			throw new ApiException(e);
		}
		return boundColumns;
	}
	
	public PreparedStatement getPreparedStatement() {
		return preparedStatement;
	}
	public void setPreparedStatement(PreparedStatement statement) {
		this.preparedStatement = statement;
	}
	
	public Integer getResultSet() {
		return this.resultSet;
	}
	
	public void setResultSet(Integer rows) {
		this.resultSet = rows;
	}
	
	
}
