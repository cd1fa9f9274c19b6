/*
 * Parses an INSERT INTO table (columns) VALUES (...) statement and runs it with values bound from
 * the ApiData data container. initialize only slices the statement text. prepare loads catalog
 * columns for the INTO tables and matches each listed column by upper-cased name. It then gives
 * each value holding a :name the type of the column in the same position and prepares the
 * parameterized statement. bind and execute follow, execute closes the statement in every case,
 * and getResults returns the inserted-row count as an Integer.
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
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SQLInsert extends SQLUtilABS implements SQLInterface {
	private Logger log = Logger.getLogger(getClass().getName());
	private String intoPortion;
	private String insertPortion;
	private String valuesPortion;
	private ArrayList extractedInsertColumns;
	private ArrayList insertColumns;
	private ArrayList valueColumns;
	private ArrayList intoTables;
	/**
	 * Catalog columns of the INTO tables, looked up in prepare by trimmed, upper-cased column
	 * name.
	 */
	private Hashtable tableColumns;
	/**
	 * One ColumnTO per bound value item, in VALUES order, carrying the insert column's type and
	 * the bind variable's name; parameterizeStatement and boundData both take this list.
	 */
	private ArrayList boundColumns;
	private String table;
	private ApiData apiData;
	private Connection connection;
	private PreparedStatement preparedStatement;
	private Integer resultSet;
	/**
	 * One StringBuffer per bind variable holding its text with the colon, such as ":NAME", in
	 * order of appearance; a SqlParts bind index points into it.
	 */
	private ArrayList boundColumnNames;
	/**
	 * One SqlParts per top-level VALUES item, holding its position and, when it contains a bind
	 * variable, its bind index, else -1.
	 */
	private ArrayList valuePortionParts;

	public SQLInsert(SQLTO statement) {
		super(statement);
		setStatement(statement.getStatement());
	}

	public void initialize(ApiData apiData, Connection conn) {
		log.debug("Saving the input arguements to local variables");
		this.setApiData(apiData);
		this.setConnection(conn);
		log.debug("Setting the SQL statement type to INSERT");
		this.setType("INSERT");
		this.setIntoPortion(this.getIntoPortion(getStatement()));
		log.debug("<B>Into Portion</B><BR>" + this.getIntoPortion());
		this.setIntoTables(StringUtils.splitParts(this.intoPortion, ","));
		log.debug("<B>Into Tables</B><BR>" + this.getIntoTables());
		this.setInsertPortion(this.getInsertPortion(getStatement()));
		log.debug("<B>Insert Portion</B><BR>" + this.getInsertPortion());
		this.setExtractedInsertColumns(StringUtils.splitParts(this.insertPortion, ","));
		log.debug("<B>Insert Columns</B><BR>" + this.getExtractedInsertColumns());
		this.setValuesPortion(this.getValuesPortion(getStatement()));
		log.debug("<B>Values Portion</B><BR>" + this.getValuesPortion());
		// Only the first INTO table is kept in table.
		this.setTable((String) this.getIntoTables().get(0));
	}

	public String getInsertPortion(String statement) {
		String portion = null;
		// Takes the text between the first '(' and the next ')': for "INSERT INTO EMP (ID, NAME)
		// VALUES (:ID, UPPER(:NAME))" that is "ID, NAME".
		portion = StringUtils.substringBetween(statement, "(", ")");
		return portion;
	}

	public String getIntoPortion(String statement) {
		String portion = null;
		// Only all-lower-case into is normalized; the text between INTO and the first '(' is " EMP
		// " for the example.
		statement = StringUtils.replace(statement, "into", "INTO");
		portion = StringUtils.substringBetween(statement, "INTO", "(");
		return portion;
	}

	public String getValuesPortion(String statement) {
		String portion = null;
		statement = StringUtils.replace(statement, "values", "VALUES");
		// The search needs exactly one blank between VALUES and '(' and cutting at the last ')'
		// keeps inner parentheses, giving ":ID, UPPER(:NAME)" for the example.
		portion = StringUtils.substringAfter(statement, "VALUES (");
		portion = StringUtils.substringBeforeLast(portion, ")");
		return portion;
	}

	public void prepare() throws ApiException {
		try {
			log.debug("Getting all of the columns for following table(s): " + this.intoTables);
			this.setTableColumns(this.getTableColumns(this.intoTables, "%", this.getConnection(), log));
			this.insertColumns = new ArrayList();
			log.debug("Removing table columns that are not in the insert statement");
			for (int i = 0; i < this.extractedInsertColumns.size(); i++) {
				// Trimming and upper-casing make id and ID find the same catalog column; a name
				// not found aborts prepare with ApiException.
				String columnName = StringUtils.trim((String) this.extractedInsertColumns.get(i)).toUpperCase();
				ColumnTO column = (ColumnTO) this.tableColumns.get(columnName);
				if (column == null) {
					throw new ApiException("Unable to find column: " + columnName);
				} else {
					this.insertColumns.add(column);
				}
			}
			this.setInsertColumns(this.insertColumns);
			if (log.isDebugEnabled()) {
				for (int i = 0; i < this.insertColumns.size(); i++) {
					ColumnTO discolumn = (ColumnTO) this.insertColumns.get(i);
					log.debug("Insert column " + i + " " + discolumn.getColumnName());
				}
			}
			log.debug("Getting parts of values clause and bound variables");
			// Fills valuePortionParts and boundColumnNames, which the loop below reads.
			this.split(valuesPortion);
			log.debug("Figuring out what types the bound variables are");
			this.boundColumns = new ArrayList();
			for (int i = 0; i < this.valuePortionParts.size(); i++) {
				SqlParts sqlpart = (SqlParts) this.valuePortionParts.get(i);
				if (sqlpart.isBound()) {
					String valueColumn = ((StringBuffer) this.boundColumnNames.get(sqlpart.getBndidx())).toString();
					// The item's position picks the insert column, so values must line up with the
					// column list: in the example item 1, UPPER(:NAME), takes NAME's type.
					ColumnTO column = (ColumnTO) this.insertColumns.get(sqlpart.getIdx());
					log.debug("Value Column " + valueColumn + " is bound " + column.getDataTypeName() + " " + column.getDataType() + " " + column.getColumnNameLong());
					// =============================================================================================
					// The following section copies the TO and forces the value column name to be assigned
					// =============================================================================================
					ColumnTO newCol = new ColumnTO();
					newCol.setCharOctetLength(column.getCharOctetLength());
					newCol.setColumnDefault(column.getColumnDefault());
					// substring(1) drops the colon, so :NAME gives NAME; building a new object
					// keeps the catalog entry in tableColumns unchanged.
					newCol.setColumnName(valueColumn.substring(1));
					newCol.setColumnSize(column.getColumnSize());
					newCol.setColumnType(column.getColumnType());
					newCol.setDataTypeName(column.getDataTypeName());
					newCol.setDataType(column.getDataType());
					newCol.setDecimalDigits(column.getDecimalDigits());
					newCol.setIsNullable(column.getIsNullable());
					newCol.setNullable(column.getNullable());
					newCol.setOrdinalPosition(column.getOrdinalPosition());
					newCol.setRemarks(column.getRemarks());
					newCol.setSchema(column.getSchema());
					newCol.setTableName(column.getTableName());
					newCol.setDataType(column.getDataType());	
					this.boundColumns.add(newCol);
				}
			}
			log.debug("Creating prepared statement");
			// Prepared only after boundColumns is complete, since the statement text is
			// parameterized from that list.
			this.setPreparedStatement(this.getConnection().prepareStatement(this.parameterizeStatement(getStatement(), this.boundColumns, log)));
		} catch (SQLException e) {
			throw new ApiException("Unable to get column meta data", e);
		}
	}

	/**
	 * Walks the VALUES text one character at a time, cutting it into numbered parts at commas
	 * outside parentheses and collecting each ':name' token. func counts open parentheses so the
	 * comma inside NVL(:A, 0) does not cut. For ":ID, UPPER(:NAME)" this gives part 0 with bind
	 * index 0 and part 1 with bind index 1, with the names ":ID" and ":NAME".
	 */
	public void split(String portion) {
		char[] nvr_chars = portion.toCharArray();
		boolean bound = false;
		int colidx = 0;
		int bndidx = 0;
		int func = 0;
		valuePortionParts = new ArrayList();
		StringBuffer column = new StringBuffer();
		boundColumnNames = new ArrayList();
		// Non-null only while the current value part contains a bind variable
		StringBuffer boundColumn = null;
		SqlParts sqlParts;
		for (int i = 0; i < nvr_chars.length; i++) {
			column.append(nvr_chars[i]);
			if (nvr_chars[i] == ':') {
				bound = true;
				boundColumn = new StringBuffer(nvr_chars[i]);
			}
			// A bind name ends at a comma, blank or ')', and clearing bound first keeps that
			// character out of the name.
			if ((nvr_chars[i] == ',' || nvr_chars[i] == ' ' || nvr_chars[i] == ')') && bound) {
				bound = false;
				boundColumnNames.add(boundColumn);
			}
			if (bound) {
				// The colon itself is appended here, so stored names start with ':'.
				boundColumn.append(nvr_chars[i]);
			}
			if (nvr_chars[i] == '(') {
				func++;
			}
			if (nvr_chars[i] == ',' && func == 0) {
				if (boundColumn != null) {
					// substringBeforeLast drops the comma just appended, so part 0 of the example
					// is ":ID".
					sqlParts = new SqlParts(colidx, StringUtils.substringBeforeLast(column.toString(), ","), true, bndidx);
					valuePortionParts.add(sqlParts);
					bndidx++;
				} else {
					sqlParts = new SqlParts(colidx, StringUtils.substringBeforeLast(column.toString(), ","), false, -1);
					valuePortionParts.add(sqlParts);
				}
				column = new StringBuffer();
				// Resetting boundColumn lets the next item count as unbound unless it has its own
				// ':'.
				boundColumn = null;
				colidx++;
			}
			if (nvr_chars[i] == ')') {
				func--;
			}
		}
		// A bind variable at the very end has no terminating character
		if (bound) {
			boundColumnNames.add(boundColumn);
		}
		// The last item has no closing comma, so it is added here; in the example this is part 1
		// with bind index 1.
		if (boundColumn != null) {
			sqlParts = new SqlParts(colidx, StringUtils.substringBeforeLast(column.toString(),","), true, bndidx);
			valuePortionParts.add(sqlParts);
		} else {
			sqlParts = new SqlParts(colidx, StringUtils.substringBeforeLast(column.toString(), ","), false, -1);
			valuePortionParts.add(sqlParts);
		}
		log.debug(boundColumns);
		for (int i = 0; i < valuePortionParts.size(); i++) {
			log.debug(((SqlParts) valuePortionParts.get(i)).getIdx() + " - " + ((SqlParts) valuePortionParts.get(i)).getPart());
		}
	}

	public void bind() throws ApiException {
		log.debug("Binding data to prepared statement");
		// Needs prepare first, since both the statement and boundColumns are built there.
		this.boundData(this.getPreparedStatement(), this.boundColumns, this.getApiData().getDataContainer(), log);
	}

	public void execute() throws ApiException {
		log.debug("Executing insert statement");
		try {
			// executeUpdate gives the inserted-row count, kept for getResults.
			this.setResultSet(new Integer(this.getPreparedStatement().executeUpdate()));
		} catch (SQLException e) {
			throw new ApiException("Unable to execute the statement: ", e);
		} finally {
			// Closed in every case, so running again needs a new prepare.
			this.closeStatement(this.getPreparedStatement(), log);
		}
	}

	public void validate() throws ApiException {
		log.debug("<B>Validating Statement</B><BR>");
		// Needs prepare first, since both lists are built there; the counts are only logged, never
		// compared, and nothing is thrown.
		log.debug("Columns must equal values " + this.getInsertColumns().size() + " = " + this.getValuePortionParts().size());
	}

	public Object getResults() throws ApiException {
		return this.resultSet;
	}

	/******************************************************************************************
	 * 
	 * Getter and Setter Methods
	 * 
	 *****************************************************************************************/
	public ApiData getApiData() {
		return apiData;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setApiData(ApiData data) {
		apiData = data;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public String getInsertPortion() {
		return insertPortion;
	}

	public void setInsertPortion(String string) {
		insertPortion = string;
	}

	public String getIntoPortion() {
		return intoPortion;
	}

	public void setIntoPortion(String string) {
		intoPortion = string;
	}

	public ArrayList getExtractedInsertColumns() {
		return extractedInsertColumns;
	}

	public void setExtractedInsertColumns(ArrayList list) {
		extractedInsertColumns = list;
	}

	public String getValuesPortion() {
		return valuesPortion;
	}

	public void setValuesPortion(String string) {
		valuesPortion = string;
	}

	public ArrayList getValueColumns() {
		return valueColumns;
	}

	public void setValueColumns(ArrayList list) {
		valueColumns = list;
	}

	public java.util.ArrayList getIntoTables() {
		return intoTables;
	}

	public void setIntoTables(java.util.ArrayList list) {
		intoTables = list;
	}

	public PreparedStatement getPreparedStatement() {
		return preparedStatement;
	}

	public void setPreparedStatement(PreparedStatement statement) {
		preparedStatement = statement;
	}

	public Hashtable getTableColumns() {
		return tableColumns;
	}

	public void setTableColumns(Hashtable hashtable) {
		tableColumns = hashtable;
	}
	public ArrayList getInsertColumns() {
		return insertColumns;
	}

	public void setInsertColumns(java.util.ArrayList list) {
		insertColumns = list;
	}
	public String getTable() {
		return table;
	}

	public void setTable(String string) {
		table = string;
	}
	public Integer getResultSet() {
		return resultSet;
	}

	public void setResultSet(Integer integer) {
		resultSet = integer;
	}

	/**
	 * Nothing to add: the row count is read through getResults.
	 */
	public void addResults(SQLTO sql, ApiData apidata) throws ApiException {
	}

	public ArrayList getBoundColumnNames() {
		return boundColumnNames;
	}

	public ArrayList getValuePortionParts() {
		return valuePortionParts;
	}

	public void setBoundColumnNames(ArrayList boundColumnNames) {
		this.boundColumnNames = boundColumnNames;
	}

	public void setValuePortionParts(ArrayList valuePortionParts) {
		this.valuePortionParts = valuePortionParts;
	}
}
