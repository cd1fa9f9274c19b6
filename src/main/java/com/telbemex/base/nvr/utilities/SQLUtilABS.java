package com.telbemex.base.nvr.utilities;

import com.telbemex.base.calendar.DateUtility;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.interfaces.ColumnInterface;
import com.telbemex.base.nvr.to.ColumnTO;
import com.telbemex.base.nvr.to.ParameterTO;
import com.telbemex.base.nvr.to.SQLTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Oracle catalog lookups against ALL_TAB_COLUMNS and ALL_ARGUMENTS, plus helpers that turn ":NAME"
 * binds into "?" and fill statements by list position.
 */
public abstract class SQLUtilABS {

  private String type;            // System type
  private String statement;       // SQL Statement

  /**
   * Shapes ALL_TAB_COLUMNS rows like JDBC getColumns results. DATA_TYPE holds java.sql.Types codes
   * (NUMBER is 3, DATE is 93, anything unlisted is 1111), and the type switches in boundData and
   * checkDataColumn rely on these codes. COLUMN_SIZE is the precision when set, else the length.
   * Callers append the WHERE clause.
   */
  private static final String META_SQL =
    "SELECT t.owner AS TABLE_SCHEMA, \n" +
    "t.table_name AS TABLE_NAME, \n" +
    "t.column_name AS COLUMN_NAME, \n" +
    "DECODE (t.data_type, 'CHAR', 1, 'VARCHAR2', 12, 'NUMBER', 3, 'LONG', -1, 'DATE', 93, 'RAW', -3, 'LONG RAW', -4, 1111) AS DATA_TYPE, \n" +
    "t.data_type AS TYPE_NAME, \n" +
    "DECODE (t.data_precision, null, t.data_length, t.data_precision) AS COLUMN_SIZE, \n" +
    "t.data_scale AS DECIMAL_DIGITS, \n" +
    "DECODE (t.nullable, 'N', 0, 1) AS NULLABLE, \n" +
    "NULL AS remarks, \n" +
    "t.data_default AS column_def, \n" +
    "t.data_length AS char_octet_length, \n" +
    "t.column_id AS ordinal_position, \n" +
    "DECODE (t.nullable, 'N', 'NO', 'YES') AS is_nullable \n" +
    "FROM all_tab_columns t \n";

  /**
   * Shapes ALL_ARGUMENTS rows like JDBC getProcedureColumns results. COLUMN_TYPE yields the
   * DatabaseMetaData constants that registerData compares against: position 0 (a function result)
   * is 5, IN is 1, OUT is 4, IN/OUT is 2 and anything else is 0.
   */
  private static final String META_PROCEDURE_SQL =
    "SELECT package_name AS PROCEDURE_CAT,\n" +
    "owner AS PROCEDURE_SCHEMA,\n" +
    "object_name AS PROCEDURE_NAME,\n" +
    "argument_name AS COLUMN_NAME,\n" +
    "DECODE(position, 0, 5, DECODE(in_out, 'IN', 1, 'OUT', 4, 'IN/OUT', 2, 0)) AS COLUMN_TYPE,\n" +
    "DECODE (data_type, 'CHAR', 1, 'VARCHAR2',\n" +
    "12, 'NUMBER', 3, 'LONG', -1, 'DATE', 93, 'RAW', -3,\n" +
    "'LONG RAW', -4, 1111) AS DATA_TYPE,\n" +
    "data_type AS TYPE_NAME,\n" +
    "DECODE (data_precision, NULL, data_length, data_precision) AS PRECISION,\n" +
    "data_length AS LENGTH,\n" +
    "data_scale AS SCALE,\n" +
    "10 AS RADIX,\n" +
    "1 AS NULLABLE,\n" +
    "NULL AS REMARKS,\n" +
    "SEQUENCE,\n" +
    "OVERLOAD,\n" +
    "DEFAULT_VALUE \n" +
    "FROM all_arguments \n";

  /**
   * The argument is not used, so type and statement stay null until their setters are called.
   */
  public SQLUtilABS(SQLTO statement) {

  }

  /**
   * Get all column in the list of tables
   * @param tables the list of tables to get the column list for
   * @param column in this case used to create the likes
   * @return Hashtable with all the columns found with ALL_TAB_COLUMNS
   */
  public Hashtable getTableColumns(ArrayList tables, String column, Connection conn, Logger log) throws SQLException {
    ResultSet rset = null;
    Hashtable tableColumns = new Hashtable(10, 10f);
    ColumnTO tableColumn = null;

    StringBuffer sqlStatement = new StringBuffer(META_SQL);

    // Owner is bound to "%" below, so every schema visible to the connection is searched. '/'
    // escapes a literal % or _ in the patterns.
    sqlStatement.append("WHERE t.owner LIKE ? ESCAPE '/' \n");

    log.debug("No table name provide build list of available tables");
    // One placeholder per table. tables must hold at least one name, because an empty IN list is
    // not valid SQL.
    sqlStatement.append("AND t.table_name IN (");
    for (int i=0; i!=tables.size(); i++) {
      if (i>0)
        sqlStatement.append(", ");
      sqlStatement.append("?");
    }
    sqlStatement.append(") ");

    sqlStatement.append("AND t.column_name LIKE ");
    sqlStatement.append("?");
    sqlStatement.append(" ESCAPE '/' \n");
    sqlStatement.append("ORDER BY TABLE_SCHEMA, table_name, ordinal_position");

    log.debug("Metadata Select: " + sqlStatement + "\n");

    // Bind positions follow the placeholder order above: owner, then each table, then the column.
    // Two tables, for example, use positions 1, 2 to 3, and 4.
    int bv = 1;

    PreparedStatement pstmt = conn.prepareStatement(sqlStatement.toString());
    try {
    pstmt.setString(bv, "%");
    for (int i=0; i!=tables.size(); i++) {
      bv++;
      // Uppercased because Oracle keeps unquoted names in upper case in the dictionary.
      pstmt.setString(bv, ((String)tables.get(i)).toUpperCase());
    }
    bv++;
    // The column pattern is bound as given, unlike in the single-column lookup, so the caller
    // supplies its case and any wildcards.
    pstmt.setString(bv, column);
    log.debug("Executing Query for column");
    rset = pstmt.executeQuery();

    while(rset.next()) {
      tableColumn = new ColumnTO();
      tableColumn.setSchema(rset.getString("TABLE_SCHEMA"));
      tableColumn.setTableName(rset.getString("TABLE_NAME"));
      tableColumn.setColumnName(rset.getString("COLUMN_NAME"));
      // getShort returns 0 for SQL NULL, as with DECIMAL_DIGITS of a character column.
      tableColumn.setDataType(rset.getShort("DATA_TYPE"));
      tableColumn.setDataTypeName(rset.getString("TYPE_NAME"));
      tableColumn.setColumnSize(rset.getShort("COLUMN_SIZE"));
      tableColumn.setDecimalDigits(rset.getShort("DECIMAL_DIGITS"));
      tableColumn.setNullable(rset.getShort("NULLABLE"));

      // Keyed by column name only. When the same column exists in several tables or schemas, only
      // the last row in ORDER BY order is kept.
      tableColumns.put(tableColumn.getColumnName(),tableColumn);
    }
    } finally {
      pstmt.close();
    }

    return tableColumns;
  }

  /**
   * Get column from the list of tables hash on the column name
   * @param tables the list of tables to get the column list for
   * @param column in this case used to create the likes
   * @return ColumnTO the first matching column found with ALL_TAB_COLUMNS, or null
   */
  public ColumnTO getTableColumns(ArrayList tables, ColumnTO column, Connection conn, Logger log) throws SQLException {

    ResultSet rset = null;
    ColumnTO tableColumn = null;

    // A first entry of DUAL skips the catalog, and the method returns null. tables must not be
    // empty, because get(0) is read first.
    if (!((String)tables.get(0)).equalsIgnoreCase("DUAL")){
      StringBuffer sqlStatement = new StringBuffer(META_SQL);

      sqlStatement.append("WHERE t.owner LIKE ? ESCAPE '/' ");
      // An empty table name, as set by splitTableColumn, means the whole list is searched. The
      // table name must not be null.
      if (!column.getTableName().equals("")) {
        log.debug("Table name provided adding it to where clause");
        sqlStatement.append("AND t.table_name LIKE ? ESCAPE '/' ");
      } else {
        log.debug("No table name provided add list of available tables to where clause");
        sqlStatement.append("AND t.table_name IN (");
        for (int i=0; i!=tables.size(); i++) {
          if (i>0)
            sqlStatement.append(", ");
          sqlStatement.append("?");
        }
        sqlStatement.append(") ");
      }

      sqlStatement.append("AND t.column_name LIKE ");
      sqlStatement.append("?");
      sqlStatement.append(" ESCAPE '/'");

      sqlStatement.append(" ORDER BY TABLE_SCHEMA, table_name, ordinal_position");

      log.debug("Metadata Select:\n" + sqlStatement + "\n");
      int bv = 1;

      PreparedStatement pstmt = conn.prepareStatement(sqlStatement.toString());
      try {
      pstmt.setString(bv, "%");

      // This must take the same branch as the clause building above, or the bind positions and
      // placeholders fall out of step.
      if (!column.getTableName().equals("")) {
       log.debug("Binding table name: " + column.getTableName().toUpperCase());
       bv++;
       pstmt.setString(bv, column.getTableName().toUpperCase());
      } else {
        for (int i=0; i!=tables.size(); i++) {
          bv++;
          pstmt.setString(bv, ((String)tables.get(i)).toUpperCase());
        }
      }

      log.debug("Binding column name: " + column.getColumnName().toUpperCase() + " to the select");
      bv++;
      // Uppercased to match the dictionary. A % or _ in the name still acts as a wildcard.
      pstmt.setString(bv, column.getColumnName().toUpperCase());

      log.debug("Executing Query for column");
      rset = pstmt.executeQuery();

      // Only the first row is used: the lowest schema, then table, then column position. The
      // result is null when nothing matches.
      if (rset.next()) {
        log.debug("Found Column " + column.getColumnName().toUpperCase() + " in catalog");
        tableColumn = new ColumnTO();
        tableColumn.setSchema(rset.getString("TABLE_SCHEMA"));
        tableColumn.setColumnName(rset.getString("COLUMN_NAME"));
        tableColumn.setTableName(rset.getString("TABLE_NAME"));
        tableColumn.setDataType(rset.getShort("DATA_TYPE"));
        tableColumn.setDataTypeName(rset.getString("TYPE_NAME"));
        tableColumn.setColumnSize(rset.getShort("COLUMN_SIZE"));
        tableColumn.setDecimalDigits(rset.getShort("DECIMAL_DIGITS"));
        tableColumn.setNullable(rset.getShort("NULLABLE"));
      } else {
         log.debug("Did not find Column " + column.getColumnName().toUpperCase() + " in catalog");
      }
      } finally {
        pstmt.close();
      }
    }

    return tableColumn;
  }

  /**
   * Get the Oracle Meta Data for the stored procedure
   * @return Hashtable all the parameters found with ALL_ARGUMENTS
   */
  public Hashtable getProcedureMetaData(String storedProcedure, Connection conn, Logger log) throws SQLException {

    Hashtable parameters = new Hashtable(10, 10f);

    ResultSet rset = null;

    StringBuffer sqlStatement = new StringBuffer(META_PROCEDURE_SQL);

    int bv = 1;

    //
    // Valid stored procedure formats:
    //
    // procedure_name
    // owner.procedure_name
    // owner.package_name.procedure_name
    // procedure_name is required
    // owner and package_name are optional
    //
    //

    String[] parts = StringUtils.split(storedProcedure.toUpperCase(), '.');

    // set defaults
    String owner = "%";
    // The "%" defaults match any value. With more than three parts none of them is overwritten, so
    // every visible argument row matches.
    String packageName = "%";
    String procedureName = "%";

    // Here the array can be 1, 2 or 3 entries. Use it to set values
    if (parts.length == 1) {
      procedureName = parts[0];
    } else if (parts.length == 2) {
      // Two parts are always read as owner and procedure, never as package and procedure.
      owner = parts[0];
      procedureName = parts[1];
    } else if (parts.length == 3) {
      owner = parts[0];
      packageName = parts[1];
      procedureName = parts[2];
    }

    // Use the package, procedure and owner to build the query.

    sqlStatement.append("WHERE  \n");
    sqlStatement.append("owner LIKE ? ESCAPE '/' \n");
    sqlStatement.append("AND object_name LIKE ? ESCAPE '/' \n");
    sqlStatement.append("AND NVL(package_name, '%') LIKE ? \n");
    // Keeps named arguments and the unnamed but typed return row of a function. Rows with neither
    // a name nor a type are dropped.
    sqlStatement.append("AND (     argument_name LIKE ? ESCAPE '/' \n");
    sqlStatement.append("OR  (argument_name IS NULL AND \n");
    sqlStatement.append("data_type IS NOT NULL)) \n");
    sqlStatement.append("ORDER BY PROCEDURE_SCHEMA, PROCEDURE_NAME, OVERLOAD, SEQUENCE ");

    PreparedStatement pstmt = conn.prepareStatement(sqlStatement.toString());
    try {

    // The order must match the placeholders: owner, object name, package, argument.
    pstmt.setString(bv, owner);
    bv++;
    pstmt.setString(bv, procedureName);
    bv++;
    pstmt.setString(bv, packageName);
    bv++;
    pstmt.setString(bv, "%");
    bv++;

    log.debug("Executing Query for column");
    rset = pstmt.executeQuery();

    ParameterTO parameter = null;
    while(rset.next()) {
      parameter = new ParameterTO();
      parameter.setProcedureCat(rset.getString("PROCEDURE_CAT"));
      parameter.setProcedureSchema(rset.getString("PROCEDURE_SCHEMA"));
      parameter.setProcedureName(rset.getString("PROCEDURE_NAME"));
      parameter.setColumnName(rset.getString("COLUMN_NAME"));
      parameter.setColumnType(rset.getShort("COLUMN_TYPE"));
      parameter.setDataType(rset.getShort("DATA_TYPE"));
      parameter.setDataTypeName(rset.getString("TYPE_NAME"));
      parameter.setPrecision(rset.getInt("PRECISION"));
      parameter.setLength(rset.getInt("LENGTH"));
      parameter.setScale(rset.getShort("SCALE"));
      parameter.setRadix(rset.getShort("RADIX"));
      parameter.setNullable(rset.getShort("NULLABLE"));
      parameter.setRemarks(rset.getString("REMARKS"));
      parameter.setSequence(rset.getShort("SEQUENCE"));
      parameter.setOverload(rset.getString("OVERLOAD"));
      parameter.setDefaultValue(rset.getLong("DEFAULT_VALUE"));

      // refer to stored procedure parameters by sequence number
      parameters.put(new Integer(parameter.getSequence()), parameter);
    }
    } finally {
      pstmt.close();
    }

    return parameters;
  }

  /**
   * Split incoming column names into their component parts
   *
   * @param testColumn String Column name may or may not have table name associated
   * @return ColumnTO Broken down column information
   */
  public ColumnTO splitTableColumn(String testColumn, Logger log) {
    ColumnTO column = new ColumnTO();
    String columnTest = null;

    // "EMP.ENAME" gives table "EMP" and column "ENAME". Only the column part is trimmed.
    if (StringUtils.contains(testColumn, ".")) {
      log.debug("Column: " + testColumn + " has a table name");
      column.setTableName(StringUtils.substringBefore(testColumn, "."));
      columnTest = StringUtils.substringAfter(testColumn, ".");
      columnTest = StringUtils.trim(columnTest);
      column.setColumnName(columnTest);

    } else {
      log.debug("Column: " + testColumn + " does not have a table name");
      columnTest = StringUtils.trim(testColumn);
      // Set to "" rather than null, because the ColumnTO lookup calls equals on the table name.
      column.setTableName("");
      column.setColumnName(columnTest);
    }
    return column;
  }

  /**
   * @return String type of system
   */
  public String getType() {
    return type;
  }

  /**
   * @param value String
   */
  public void setType(String value) {
    type = value;
  }

  /**
   * @return String statement
   */
  public String getStatement() {
    return statement;
  }

  /**
   * @param value String
   */
  public void setStatement(String value) {
    statement = value;
  }

  /**
   * Building a the prepared statement require the conversion of the bind
   * values to question marks.
   *
   * @param boundColumn ArrayList holds all the bound columns
   * @return String
   */
  public String parameterizeStatement(String statement, ArrayList boundColumn, Logger log) {
    log.debug("Removing ';' at end of select statement");
    // Semicolons are removed before the binds are replaced, so a trailing ";" never reaches the
    // driver.
    statement = StringUtils.replace(statement, ";", "");

    if (boundColumn.size() > 0) {
      StringBuffer sb = new StringBuffer();
      // Each ":NAME" becomes "?". The list order must match the order in which the binds appear in
      // the text, because boundData binds by list position.
      for(Iterator iter = boundColumn.iterator(); iter.hasNext(); ) {
        ColumnTO element = (ColumnTO) iter.next();
        sb = new StringBuffer(":");
        sb.append(element.getColumnName());
        log.debug("Replacing bound column: " + sb.toString() + " with ?");
        statement = StringUtils.replaceBind(statement, sb.toString());
      }
    }
    log.debug("Final statement:\n" + statement + "\n");
    return statement;
  }

  /**
   * Building a the Callable statement require the conversion of the bind
   * values to question marks.
   *
   * @param statement String holds the actual statement object we're preparing
   * @param boundColumn ArrayList holds all the bound columns
   * @return String
   */
  public String parameterizeCallableStatement(String statement, ArrayList boundColumn, Logger log) {

    // Same replacement as parameterizeStatement, over ColumnInterface elements. The list must
    // follow the bind order in the text, because registerData binds by position.
    if (boundColumn.size() > 0) {
      StringBuffer sb = null;
      for(Iterator iter = boundColumn.iterator(); iter.hasNext(); ) {
        ColumnInterface element = (ColumnInterface) iter.next();
        sb = new StringBuffer(":");
        sb.append(element.getColumnName());
        log.debug("Replacing bound column: " + sb.toString() + " with ?");
        statement = StringUtils.replaceBind(statement, sb.toString());
      }
    }
    log.debug("Removing ';' at end of select statement");
    statement = StringUtils.removeEnd(statement.trim(), ";");

    log.debug("Final statement:\n" + statement);
    return statement;
  }

  /**
   * Closes a statement once it has run; a failure to close is only logged.
   *
   * @param pstmt PreparedStatement to close, may be null
   */
  public void closeStatement(PreparedStatement pstmt, Logger log) {
    if (pstmt != null) {
      try {
        pstmt.close();
      } catch (SQLException e) {
        log.warn("Unable to close statement", e);
      }
    }
  }

  /**
   * Binds data to a statement
   *
   * @param pstmt PreparedStatement that the data from raw values file is inserted
   * @param boundColumns ArrayList of all the columns that are bound to the statement
   * @param data Hashtable Array of bind columns and values
   * @exception ApiException if a value cannot be bound
   */
  public void boundData(PreparedStatement pstmt, ArrayList boundColumns, Hashtable data, Logger log) throws ApiException {

    try{
      String boundColumnName = null;
      short boundColumnType = 0;
      Object value = null;

      if (boundColumns.size() > 0) {
        // Position i+1 because JDBC parameters start at 1. An empty list binds nothing.
        for (int i=0; i < boundColumns.size(); i++) {
          boundColumnName = ((ColumnTO)boundColumns.get(i)).getColumnName();
          boundColumnType = ((ColumnTO)boundColumns.get(i)).getDataType();
          log.debug("Binding Variable " + boundColumnName + " Value " + data.get(boundColumnName.toUpperCase()) + " Type Code " + boundColumnType + " " + ((ColumnTO)boundColumns.get(i)).getColumnType());

          // Type 3 binds a BigDecimal and type 93 a Timestamp. Every other code binds the value as
          // a String, with that code as the target SQL type.
          switch (boundColumnType) {
            case 3:
                log.debug("Bound Type 3 - Numeric");
                value = (BigDecimal)checkDataColumn(data, boundColumnName, boundColumnType, log);
                pstmt.setObject(i+1, value, boundColumnType);
                break;
            case 93:
                log.debug("Bound Type 93 - Date");
                value = (Timestamp)checkDataColumn(data, boundColumnName, boundColumnType, log);
                pstmt.setObject(i+1, value, boundColumnType);
                break;
            default:
                log.debug("Bound Type - " + boundColumnType);
                value = (String)checkDataColumn(data, boundColumnName, boundColumnType, log);
                pstmt.setObject(i+1, value, boundColumnType);
                break;
          }
        }
      }
    } catch (Exception e) {
      // Every failure, including a missing value, surfaces as the same ApiException with the cause
      // attached.
      throw new ApiException("Unable to bind data", e);
    }
  }

  /**
   * Binds data to a callable statement
   *
   * @param statement <code>Object</code>PreparedStatement or CallableStatement that the data from raw values file is inserted
   * @param boundColumns ArrayList of all the columns that are bound to the statement
   * @param data Hashtable Array of columns and values
   * @exception ApiException if a value cannot be bound
   */
  public void registerData(Object statement, ArrayList boundColumns, Hashtable data, Logger log) throws ApiException {

    try{
      String parameterName = null;
      short parameterType = 0;
      short dataType = 0;
      String dataTypeName = null;
      Object value = null;

      if (boundColumns.size() > 0) {
        for (int i=0; i < boundColumns.size(); i++) {
          parameterName = ((ColumnInterface)boundColumns.get(i)).getColumnName();
          parameterType = ((ColumnInterface)boundColumns.get(i)).getColumnType();
          dataType = ((ColumnInterface)boundColumns.get(i)).getDataType();
          dataTypeName = ((ColumnInterface)boundColumns.get(i)).getDataTypeName();

          log.debug(
            "Binding Variable " + parameterName +
            " Value " + data.get(parameterName.toUpperCase()) +
            " Type Code " + parameterType +
            " Data Type " + dataType +
            " " + dataTypeName);

          // IN and IN/OUT parameters get a value. IN/OUT and OUT parameters are registered as
          // output. Return (5) and unknown (0) entries get neither.
          switch (dataType) {
            case 3:
                log.debug("Bound Type 3 - Numeric");
                if (parameterType == DatabaseMetaData.procedureColumnIn ||
                    parameterType == DatabaseMetaData.procedureColumnInOut) {
                  value = (BigDecimal)checkDataColumn(data, parameterName, dataType, log);
                  ((PreparedStatement)statement).setObject(i+1, value, dataType);
                }
                // An IN/OUT entry casts to CallableStatement unconditionally, so it fails on a
                // plain PreparedStatement, while an OUT entry on one is skipped.
                if (parameterType == DatabaseMetaData.procedureColumnInOut ||
                   (parameterType == DatabaseMetaData.procedureColumnOut &&
                    statement instanceof CallableStatement))
                {
                  ((CallableStatement)statement).registerOutParameter(i+1, java.sql.Types.NUMERIC);
                }
                break;
            case 93:
                log.debug("Bound Type 93 - Date");
                if (parameterType == DatabaseMetaData.procedureColumnIn ||
                    parameterType == DatabaseMetaData.procedureColumnInOut)
                {
                  value = (Timestamp)checkDataColumn(data, parameterName, dataType, log);
                  ((PreparedStatement)statement).setObject(i+1, value, dataType);
                }
                if (parameterType == DatabaseMetaData.procedureColumnInOut ||
                    (parameterType == DatabaseMetaData.procedureColumnOut &&
                     statement instanceof CallableStatement))
                {
                  ((CallableStatement)statement).registerOutParameter(i+1, java.sql.Types.TIMESTAMP);
                }
                break;
            default:
                log.debug("Bound Type - " + dataType);
                if (parameterType == DatabaseMetaData.procedureColumnIn ||
                    parameterType == DatabaseMetaData.procedureColumnInOut)
                {
                  value = (String)checkDataColumn(data, parameterName, dataType, log);
                  ((PreparedStatement)statement).setObject(i+1, value, dataType);
                }
                if (parameterType == DatabaseMetaData.procedureColumnInOut ||
                    (parameterType == DatabaseMetaData.procedureColumnOut &&
                     statement instanceof CallableStatement))
                {
                  ((CallableStatement)statement).registerOutParameter(i+1, java.sql.Types.VARCHAR);
                }

                break;
          }
        }
      }
    } catch (ApiException e) {
      throw new ApiException("Unable to bind data", e);
    } catch (Exception e) {
      throw new ApiException("Unable to bind data", e);
    }
  }

  /**
   * Checks if the data column is valid for the type. If not throws an exception
   * @param data Hashtable
   * @param name String
   * @param columnType short
   * @return Object
   * @exception ApiException
   */
  public Object checkDataColumn(Hashtable data, String name, short columnType, Logger log) throws ApiException {
    Object returnValue = null;
    Object check = null;

    // The lookup uses the name exactly as given, so keys must match its case. A missing key is an
    // error, not a null bind.
    check = data.get(name);

    if (check == null) {
      throw new ApiException("Could not find value for " + name);
    }

    switch (columnType) {
      case 3:
        // Values must be Strings. Any other object fails the cast with a ClassCastException, which
        // is not an ApiException.
        if (!StringUtils.isNumeric((String)check)) {
          throw new ApiException("Value is not numeric");
        }
        returnValue = new BigDecimal((String)check);
        break;
      case 93:
        {
        // Need to get current data format from incoming data hashtable.
        String dateFormat = (String)data.get("DATE_FORMAT");
        // "DATE_FORMAT" is a reserved key in the same table as the values. When it is absent, the
        // fixed default applies.
        if (dateFormat == null) {
          dateFormat = "MM/dd/yyyy";
        }
        log.debug("Using date format: " + dateFormat + " to covert string: " + check);
        returnValue = new Timestamp(DateUtility.toDate((String)check,dateFormat).getTime());
        break;
        }
      default:
        returnValue = new String((String)check);
        break;
    }

    return returnValue;
  }

}
