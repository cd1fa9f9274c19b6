/*
 * Runs a SELECT statement that contains colon-named bind variables as a prepared JDBC query, then
 * copies its results into the caller's ApiData attributes. initialize must run first. It rewrites
 * table aliases to full table names, cuts out the FROM, SELECT and WHERE text, splits the WHERE
 * text into tokens to find bind variables, and looks up a SQL type for each one through the
 * connection. prepare, bind and execute must then run in that order, each reading what the step
 * before it stored in instance fields. addResults reads the stored result set and writes one
 * attribute per column, or one per name=value cell when several rows come back.
 */
package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.ColumnTO;
import com.telbemex.base.nvr.to.RowTO;
import com.telbemex.base.nvr.to.SQLTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Keeps one statement's parse results and JDBC objects in instance fields, so an instance serves
 * one statement run at a time.
 */
public class SQLSelect extends SQLUtilABS implements SQLInterface {

    /**
     * Static, yet assigned by every constructor call, so all instances share the logger named
     * after the class of the most recently built one.
     */
    private static Logger log;

    private String selectPortion;
    private String fromPortion;
    /**
     * Table names from the FROM clause with any alias removed; getBoundColumns looks bind variable
     * types up in these tables.
     */
    private ArrayList fromTables;
    private String wherePortion;
    /**
     * Cleaned WHERE tokens in statement order, such as column names and bind variable names
     * without their colon; keywords, operators and literals are left out.
     */
    private ArrayList whereParts;
    /**
     * Bind variable names without the colon, each stored as both key and value, so a lookup
     * returns the name only when it was seen after a ':'.
     */
    private Hashtable isBoundColumn;
    /**
     * Integer positions in whereParts of the tokens whose raw text held a ':'; these separate a
     * bind variable from a column that happens to share its name.
     */
    private ArrayList boundPartIndexes;
    /**
     * One ColumnTO per bind variable, in WHERE clause order, with its resolved type; prepare and
     * bind both use this list.
     */
    private ArrayList boundColumns;

    private ApiData apiData;
    private Connection connection;
    private PreparedStatement preparedStatement;
    private ResultSet resultSet;

    /**
     * Only keeps the statement text; all parsing waits for initialize, which needs the data
     * container and connection.
     */
    public SQLSelect(SQLTO statement) {
        super(statement);
        log = Logger.getLogger(this.getClass().getName());
        setStatement(statement.getStatement());
    }

    public void initialize(ApiData apiData,
                           Connection conn) throws ApiException {

        this.log.debug("Saving the input arguements to local variables");
        setApiData(apiData);
        setConnection(conn);

        this.log.debug("Setting the SQL statement type to SELECT");
        this.setType("SELECT");

        // Taken from the original statement, before any alias is rewritten; the same text is
        // searched for again further down to swap in the alias-free version.
        setFromPortion(getFromPortion(this.getStatement()));
        this.log.debug(new StringBuffer().append("<B>From Portion:</B><BR>")
                       .append(this.getFromPortion()).toString());

        this.log.debug("Handling aliases on from clause");
        String testTable;
        String[] tableParts;
        // Each comma-separated FROM entry is split into parts. When an entry has more than one
        // part, the second part is treated as the alias of the first, as in "EMP e".
        ArrayList testFromTable = StringUtils.splitParts(this.fromPortion, ",");
        ArrayList fromTableStrip = new ArrayList();
        String newFrom = this.getFromPortion();
        for (int i = 0; i < testFromTable.size(); i++) {
            testTable = (String) testFromTable.get(i);
            tableParts = StringUtils.split(testTable);
            if (tableParts.length > 1) {
                this.log.debug(new StringBuffer().append("Table ").append(tableParts[0])
                               .append(" Table Alias ").append(tableParts[1]).toString());
                // Rewrites every "alias." in the whole statement to "table.". The lookbehind stops
                // a match inside a longer name, so alias "e" turns "e.name" into "EMP.name" but
                // leaves "emp.id" alone. Pattern.quote and Matcher.quoteReplacement keep '$' or
                // '.' in the names literal.
                this.setStatement(this.getStatement().replaceAll(new StringBuffer()
                        .append("(?<![\\w$#])").append(Pattern.quote(tableParts[1]))
                        .append("\\.").toString(),
                        Matcher.quoteReplacement(new StringBuffer().append(tableParts[0])
                        .append(".").toString())));
                this.log.debug("Strip Alias out of from clause");
                // Removes " e" from the FROM text only where no name character follows, so "EMP e"
                // becomes "EMP" while "EMP emp2" keeps its alias text when the alias is "e".
                newFrom = newFrom.replaceAll(new StringBuffer().append(" ")
                        .append(Pattern.quote(tableParts[1])).append("(?![\\w$#])")
                        .toString(), "");
            }
            // Added for every entry, with or without an alias, so fromTables holds one name per
            // FROM entry.
            fromTableStrip.add(tableParts[0]);
        }
        // Swaps the FROM text inside the rewritten statement. This only takes effect when the
        // extracted FROM text still appears unchanged in the statement. All later parsing and the
        // prepared SQL then see full table names that match fromTables.
        this.setStatement(StringUtils.replace(this.getStatement(),
                                              this.fromPortion, newFrom));
        this.log.debug("Done handling aliases");

        this.setFromTables(fromTableStrip);
        this.log.debug(new StringBuffer().append("<B>From Tables:</B><BR>")
                       .append(this.getFromTables())
                       .toString());

        // Parsed from the rewritten statement, so column references here already carry table names
        // rather than aliases.
        this.setSelectPortion(this.getSelectPortion(this.getStatement()));
        this.log.debug(new StringBuffer().append("<B>Select Portion:</B><BR>")
                       .append(this.getSelectPortion()).toString());

        this.setWherePortion(this.getWherePortion(this.getStatement()));
        this.log.debug(new StringBuffer().append("<B>Where Portion:</B><BR>")
                       .append(this.getWherePortion()).toString());

        // Despite its name, this call returns nothing; it fills whereParts, isBoundColumn and
        // boundPartIndexes, which getBoundColumns reads on the next step.
        this.getWhereParts(this.getWherePortion());
        this.log.debug(new StringBuffer().append("<B>Where Parts:</B><BR>")
                       .append(this.getWhereParts())
                       .toString());

        // Resolving types needs the open connection, because getTableColumns is given it to look
        // columns up in the FROM tables.
        this.setBoundColumns(this.getBoundColumns(this.whereParts, conn));
        if (this.log.isDebugEnabled()) {
            for (int i = 0; i < this.getBoundColumns().size(); i++) {
                this.log.debug(new StringBuffer().append("<B>Bound Column:</B> ")
                               .append(((ColumnTO) this.getBoundColumns().
                                        get(i)).getColumnName())
                               .append(" <B>-</B> ")
                               .append(((ColumnTO) this.getBoundColumns().
                                        get(i)).getDataTypeName())
                               .toString());
            }
        }
        // The parameterized text is built even when debug logging is off, because the argument is
        // evaluated before log.debug decides whether to print it.
        this.log.debug(new StringBuffer().append("<B>Parameterized Statement</B><BR>")
                       .append(parameterizeStatement(this.getStatement(),
                                                     this.boundColumns, this.log))
                       .toString());
    }

    /**
     * Needs initialize first. The parameterized SQL is rebuilt from the stored statement and
     * boundColumns on each call, and a SQLException is wrapped in ApiException.
     */
    public void prepare() throws ApiException {
        try {
            this.setPreparedStatement(this.getConnection()
                                      .prepareStatement(parameterizeStatement(this.
                    getStatement(),
                    this.getBoundColumns(), this.log)));
        } catch (SQLException e) {
            throw new ApiException("Unable to prepare", e);
        }
    }

    /**
     * Needs prepare first; fills the parameters in boundColumns order with values from the ApiData
     * data container.
     */
    public void bind() throws ApiException {
        boundData(this.getPreparedStatement(), this.getBoundColumns(),
                  this.getApiData().getDataContainer(), this.log);
    }

    /**
     * Stores the result set for getResults and addResults; calling this before prepare fails on
     * the null prepared statement.
     */
    public void execute() throws ApiException {
        try {
            this.setResultSet(this.getPreparedStatement().executeQuery());
        } catch (SQLException e) {
            throw new ApiException("Unable to execute statement", e);
        }
    }

    public String getSelectPortion(String statement) {

        String portion = null;
        // replaceMulti pairs the two comma lists by position, so "select" becomes "SELECT" and
        // "from" becomes "FROM" before the text between them is taken.
        String newStatement = StringUtils.replaceMulti(statement,
                "select,from", "SELECT,FROM");
        portion = StringUtils.substringBetween(newStatement,
                                               "SELECT", "FROM");

        return portion;
    }

    public String getFromPortion(String statement) {

        String portion = null;
        String newStatement = StringUtils.replaceMulti(statement,
                "from,where,group by,having,order by", "FROM,WHERE,GROUP BY,HAVING,ORDER BY");

        // The FROM text ends at WHERE, else at ';', else it runs to the end of the statement.
        // It is then cut at GROUP BY, HAVING or ORDER BY.
        if (StringUtils.contains(newStatement, "WHERE")) {
            portion = StringUtils.substringBetween(newStatement, "FROM",
                    "WHERE");
        } else if (StringUtils.contains(newStatement, ";")) {
            portion = StringUtils.substringBetween(newStatement, "FROM",
                    ";");
        } else {
            portion = StringUtils.substringAfter(newStatement, "FROM");
        }
        // The same cut is used as for the WHERE text, so a statement with GROUP BY but no WHERE
        // still gives a FROM text without grouping.
        return cutAtGroupHavingOrOrder(portion);
    }

    public String getWherePortion(String statement) {
        String portion = null;

        String newStatement = StringUtils.replaceMulti(statement,
                "where,group by,having,order by",
                "WHERE,GROUP BY,HAVING,ORDER BY");
        this.log.debug(new StringBuffer().append("Modified statement: ").
                       append(newStatement).toString());

        // The WHERE text runs to ';' (or the end) and is then cut at the first of GROUP BY, HAVING
        // or ORDER BY, checked in that order. Without WHERE the result is an empty string, which
        // gives no where parts and no bound columns.
        if (StringUtils.contains(newStatement, "WHERE")) {
            String tempWherePortion = StringUtils.substringBetween(newStatement,
                    "WHERE", ";");
            // substringBetween gives null when no ';' follows WHERE; the rest of the statement is
            // then used instead.
            if (tempWherePortion == null) {
                tempWherePortion = StringUtils.substringAfter(newStatement, "WHERE");
            }
            portion = cutAtGroupHavingOrOrder(tempWherePortion);
        } else {
            portion = "";
        }
        return portion;

    }

    /**
     * Cuts the text at the first of GROUP BY, HAVING or ORDER BY, checked in that order.
     */
    private String cutAtGroupHavingOrOrder(String portion) {
        // GROUP BY is tested first because in SQL it comes before HAVING and ORDER BY, so cutting
        // there removes every later clause too. For example "a = 1 GROUP BY b ORDER BY c" gives "a
        // = 1 ".
        if (StringUtils.contains(portion, "GROUP BY")) {
            return StringUtils.substringBefore(portion, "GROUP BY");
        } else if (StringUtils.contains(portion, "HAVING")) {
            return StringUtils.substringBefore(portion, "HAVING");
        } else if (StringUtils.contains(portion, "ORDER BY")) {
            return StringUtils.substringBefore(portion, "ORDER BY");
        }
        return portion;
    }

    /**
     * All three collections are replaced on each call. Tracing " EMP.ID = :id" gives whereParts
     * [EMP.ID, id], boundPartIndexes [1] and isBoundColumn {id}. The "=" token is cleaned away,
     * and the leading blank yields an empty token that is skipped.
     */
    public void getWhereParts(String wherePortion) {

        this.whereParts = new ArrayList();
        StringBuffer column = new StringBuffer();
        StringBuffer boundColumn = new StringBuffer();
        this.isBoundColumn = new Hashtable(10, (float) 10);
        this.boundPartIndexes = new ArrayList();

        char[] chars = wherePortion.toCharArray();

        // A ':' starts a bind variable name, ended by ',', ' ' or ')'
        boolean bound = false;
        for (int i = 0; i < chars.length; i++) {
            column.append(chars[i]);
            // bound is set before the append test below, so the ':' itself is copied into
            // boundColumn and must be stripped when the name is stored.
            if (chars[i] == ':') {
                bound = true;
            }
            // A variable name ends at ',', ' ' or ')'. The delimiter is not copied, because bound
            // is cleared before the append test that follows.
            if ((chars[i] == ',' || chars[i] == ' ' || chars[i] == ')') &&
                bound) {
                bound = false;
                this.log.debug(new StringBuffer().append("Where Bound Variable: ")
                               .append(boundColumn.toString()).toString());
                // A variable used twice maps to the same single entry.
                this.isBoundColumn.put(StringUtils.replace(boundColumn.toString(),
                        ":", ""), StringUtils.replace(boundColumn.toString(), ":", ""));
                boundColumn = new StringBuffer();
            }
            if (bound) {
                boundColumn.append(chars[i]);
            }
            // Column tokens end only at a space or ')', not at ','. The index is recorded before
            // the add, so it equals the new part's position in whereParts.
            if (chars[i] == ' ' || chars[i] == ')') {
                String cleanup = cleanUpColumn(column);
                if (!cleanup.equals("")) {
                    if (column.toString().indexOf(':') >= 0) {
                        this.boundPartIndexes.add(new Integer(this.whereParts.size()));
                    }
                    this.whereParts.add(cleanup);
                    this.log.debug(new StringBuffer().append("Where column: ")
                                   .append(cleanup).toString());
                }
                column = new StringBuffer("");
            }
        }

        /**
         * We are outside of the statement now if we still are setup to detect a bound
         * varaible then we need to set isBoundColumn for this variable.
         */
        if (bound) {
            this.log.debug(new StringBuffer().append("Where Bound Variable: ")
                           .append(boundColumn.toString()).toString());
            this.isBoundColumn.put(StringUtils.replace(boundColumn.toString(),
                    ":", ""), StringUtils.replace(boundColumn.toString(), ":", ""));

        }

        if (!column.equals("")) {
            // Whatever text follows the last space or ')' is cleaned and recorded the same way, so
            // a trailing ":id" still becomes a bound where part.
            String cleanup = this.cleanUpColumn(column);
            if (!cleanup.equals("")) {
                if (column.toString().indexOf(':') >= 0) {
                    this.boundPartIndexes.add(new Integer(this.whereParts.size()));
                }
                this.whereParts.add(cleanup);
                this.log.debug(new StringBuffer().append("Where column: ")
                               .append(cleanup).toString());
            }
        }
    }

    /**
     * Returns the token without brackets, '+', commas, blanks and colons, or "" when it is not a
     * name. For example "(EMP.ID" gives "EMP.ID", while "'X'" and "10)" give "".
     */
    public String cleanUpColumn(StringBuffer column) {
        if (!column.equals("")) {
            String cleanup = column.toString().trim();
            cleanup = StringUtils.replace(cleanup, "(", "");
            cleanup = StringUtils.replace(cleanup, "+", "");
            cleanup = StringUtils.replace(cleanup, ")", "");
            cleanup = StringUtils.replace(cleanup, ",", "");
            cleanup = StringUtils.replace(cleanup, " ", "");
            cleanup = StringUtils.replace(cleanup, ":", "");
            // Rejects AND, OR, IN and "=" in any case, the single characters '<' and '>', and
            // anything that starts with a digit or a quote, since those are literals rather than
            // names.
            if ((!cleanup.equalsIgnoreCase("and")) &&
                (!cleanup.equalsIgnoreCase("or")) &&
                (!cleanup.equalsIgnoreCase("="))
                &&
                (!cleanup.equalsIgnoreCase("in")) &&
                (!cleanup.startsWith("0")) &&
                (!cleanup.startsWith("1")) &&
                (!cleanup.startsWith("2")) &&
                (!cleanup.startsWith("3")) &&
                (!cleanup.startsWith("4")) &&
                (!cleanup.startsWith("5")) &&
                (!cleanup.startsWith("6")) &&
                (!cleanup.startsWith("7")) &&
                (!cleanup.startsWith("8")) &&
                (!cleanup.startsWith("9")) &&
                (!cleanup.startsWith("'")) &&
                (!cleanup.equals("<")) &&
                (!cleanup.equals(">")) &&
                (!cleanup.equals(""))) {
                return cleanup.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads the isBoundColumn and boundPartIndexes fields that getWhereParts filled, so it must
     * follow that call. The returned list follows WHERE order, which is the order prepare and bind
     * use.
     */
    public ArrayList getBoundColumns(ArrayList whereParts,
                                     Connection conn) throws
            ApiException {

        ArrayList boundColumns = new ArrayList();
        ColumnTO boundColumn = null;
        ColumnTO tableColumn = null;
        ColumnTO column = null;

        String checkForBound = null;

        try {
            for (int i = 0; i < whereParts.size(); i++) {
                // Both tests are needed. In "ID = :ID" the parts are [ID, ID] and the name ID is a
                // bind variable, but only position 1 held a ':', so position 0 is not bound.
                checkForBound = (String) this.isBoundColumn.get((String) whereParts.
                        get(i));
                if (checkForBound != null &&
                    this.boundPartIndexes.contains(new Integer(i))) {
                    boundColumn = splitTableColumn(checkForBound, this.log);
                    boundColumn.setBound(true);
                    this.log.debug("Check if bound column is part of a table");
                    // First try: the variable's own name as a column of one of the FROM tables.
                    column = getTableColumns(this.fromTables, boundColumn, conn,
                                             this.log);
                    if (column != null) {
                        boundColumn.setColumnType(column.getColumnType());
                        boundColumn.setDataType(column.getDataType());
                        boundColumns.add(boundColumn);
                    } else {
                        // With no match, the type comes from context. After TO_DATE the value is
                        // bound as a string. Otherwise the type is taken from the preceding where
                        // part, since operators such as "=" are already dropped. If neither works,
                        // the value is bound as a string.
                        if (i > 0) {
                            if (((String) whereParts.get(i - 1)).
                                equalsIgnoreCase("to_date")) {
                                this.log.info(new StringBuffer().
                                        append("TO_DATE setting bind varaible ").
                                        append(boundColumn.getColumnName()).
                                        append(
                                                " to string").toString());
                                // 12 is the value of java.sql.Types.VARCHAR.
                                short typecode = 12;
                                boundColumn.setDataType(typecode);
                                boundColumn.setDataTypeName("VARCHAR2");
                                boundColumns.add(boundColumn);
                            } else {
                                this.log.debug(
                                        "Trying the previous column in the where clause");
                                // In "EMP.HIREDATE = :hd" the part before "hd" is "EMP.HIREDATE",
                                // so hd takes that column's type.
                                tableColumn = splitTableColumn((String)
                                        whereParts.get(i - 1), this.log);
                                column = getTableColumns(this.fromTables,
                                        tableColumn, conn, this.log);
                                if (column != null) {
                                    this.log.debug(new StringBuffer().
                                            append("Found previous column setting bounf type of ").
                                            append(boundColumn.getColumnName()).
                                            append(
                                                    " to ").
                                            append(boundColumn.getColumnType()).
                                            toString());
                                    boundColumn.setColumnType(column.
                                            getColumnType());
                                    boundColumn.setDataType(column.getDataType());
                                    boundColumns.add(boundColumn);
                                } else {
                                    this.log.debug(new StringBuffer().
                                                   append("Not found Defaulting column: ").
                                                   append(boundColumn.
                                                           getColumnName()).
                                                   append(
                                                           " to string").
                                                   toString());
                                    short typecode = 12;
                                    boundColumn.setDataType(typecode);
                                    boundColumn.setDataTypeName("VARCHAR2");
                                    boundColumns.add(boundColumn);
                                }
                            }
                        } else {
                            this.log.debug(
                                    new StringBuffer().append("Defaulting column: ")
                                    .append(boundColumn.getColumnName()).append(
                                    " to string").toString());
                            // A bind variable in the first position has no preceding part to
                            // borrow a type from.
                            short typecode = 12;
                            boundColumn.setDataType(typecode);
                            boundColumn.setDataTypeName("VARCHAR2");
                            boundColumns.add(boundColumn);
                        }
                    }

                }
            }

            return (boundColumns);

        } catch (Exception e) {
            // Any failure, including one from a column lookup, surfaces as ApiException with the
            // cause kept.
            throw new ApiException(e);
        }
    }

    /**
     * @return java.sql.ResultSet
     */
    public java.sql.ResultSet getResultSet() {
        return (this.resultSet);
    }

    public void setResultSet(ResultSet set) {
        this.resultSet = set;
    }

    /**
     * @return java.lang.String
     */
    public String getSelectPortion() {
        return (this.selectPortion);
    }

    /**
     * @param string
     */
    public void setSelectPortion(String string) {
        this.selectPortion = string;
    }

    /**
     * @return java.lang.String
     */
    public java.lang.String getFromPortion() {
        return (this.fromPortion);
    }

    /**
     * @param string
     */
    public void setFromPortion(String string) {
        this.fromPortion = string;
    }

    /**
     * @return java.util.ArrayList
     */
    public java.util.ArrayList getFromTables() {
        return (this.fromTables);
    }

    /**
     * @param list
     */
    public void setFromTables(ArrayList list) {
        this.fromTables = list;
    }

    /**
     * @return java.lang.String
     */
    public String getWherePortion() {
        return (this.wherePortion);
    }

    /**
     * @param string
     */
    public void setWherePortion(String string) {
        this.wherePortion = string;
    }

    /**
     * @return java.util.ArrayList
     */
    public java.util.ArrayList getWhereParts() {
        return (this.whereParts);
    }

    /**
     * @param list
     */
    public void setWhereParts(ArrayList list) {
        this.whereParts = list;
    }

    /**
     * @return java.util.ArrayList
     */
    public java.util.ArrayList getBoundColumns() {
        return (this.boundColumns);
    }

    /**
     * @param list
     */
    public void setBoundColumns(ArrayList list) {
        this.boundColumns = list;
    }

    /**
     * @return java.sql.PreparedStatement
     */
    public java.sql.PreparedStatement getPreparedStatement() {
        return (this.preparedStatement);
    }

    /**
     * @param statement
     */
    public void setPreparedStatement(PreparedStatement statement) {
        this.preparedStatement = statement;
    }

    /**
     * @return com.telbemex.base.kana.data.ApiData
     */
    public com.telbemex.base.kana.data.ApiData getApiData() {
        return (this.apiData);
    }

    /**
     * @param data
     */
    public void setApiData(ApiData data) {
        this.apiData = data;
    }

    /**
     * @return java.sql.Connection
     */
    public java.sql.Connection getConnection() {
        return this.connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Returns the result set stored by execute; it is null before execute has run.
     */
    public java.lang.Object getResults() throws
            com.telbemex.base.kana.exception.
            ApiException {
        return (this.getResultSet());
    }

    /**
     * Performs no checks.
     */
    public void validate() throws com.telbemex.base.kana.exception.ApiException {

    }

    /**
     * @param sql
     * @param apidata
     */
    public void addResults(SQLTO sql, ApiData apidata) throws
            com.telbemex.base.kana.exception.
            ApiException {
        // Uses this.apiData from initialize as the attribute target, and the result set from
        // execute as the source.
        Object resultset = null;
        ResultSet rset = null;
        ResultSetMetaData paraMd = null;
        ArrayList rows = new ArrayList();
        RowTO row = null;

        String columnName = null;
        String columnValue = null;
        int rowNumber = 0;
        int numberRows = 0;
        try {
            resultset = this.getResults();
            if (resultset instanceof ResultSet) {
                rset = (ResultSet) resultset;
                paraMd = rset.getMetaData();
                for (int i = 1; i < paraMd.getColumnCount() + 1; i++) {
                    this.log.debug(new StringBuffer().append(paraMd.getColumnName(
                            i)).append(" ").
                                   append(paraMd.getColumnTypeName(i)).toString());
                }

                rowNumber = 0;

                // numberRows counts rows. rowNumber counts cells across all rows, so with two rows
                // of three columns the RowTOs are numbered 1 to 6.
                while (rset.next()) {
                    numberRows++;
                    for (int i = 1; i <= paraMd.getColumnCount(); i++) {
                        columnName = paraMd.getColumnName(i);
                        columnValue = rset.getString(i);
                        if (columnValue == null) {
                            // SQL NULL is stored as an empty string, so every cell gives an
                            // attribute value.
                            columnValue = "";
                        }
                        this.log.debug(new StringBuffer().append("Column ").
                                       append(columnName).
                                       append(" Value ")
                                       .append(columnValue).toString());
                        rowNumber = rowNumber + 1;
                        rows.add(new RowTO(rowNumber, columnName, columnValue));
                    }
                }
            }

            if (resultset instanceof Integer) {
                Integer rset1;
                rset1 = (Integer) resultset;

                this.log.debug(new StringBuffer().append("Results ").append(rset1).
                               toString());
            }

            this.log.debug(
                    "Adding results from SELECT statement to the data container.");
            // With several rows each value holds a "name=value" pair
            for (int i = 0; i < rows.size(); i++) {
                row = (RowTO) rows.get(i);
                // With two or more rows, the column name is ignored and each cell must hold
                // "name=value": cells "a=1" and "b=2" set attributes a and b. With one row, each
                // column name becomes the attribute name. With zero rows, nothing is set.
                if (numberRows > 1) {
                    this.log.debug(new StringBuffer().append(row.getColumnName())
                                   .append(" ")
                                   .append(StringUtils.substringBefore(row.
                            getColumnValue(), "="))
                                   .append(" ")
                                   .append(StringUtils.substringAfter(row.
                            getColumnValue(), "="))
                                   .toString());
                    this.apiData.setAttribute(StringUtils.substringBefore(row.
                            getColumnValue(), "="),
                            StringUtils.substringAfter(row.getColumnValue(),
                            "="));
                } else {
                    this.log.debug(new StringBuffer().append("Adding Name: ")
                                   .append(row.getColumnName())
                                   .append(" Value: ")
                                   .append(row.getColumnValue())
                                   .toString());
                    this.apiData.setAttribute(row.getColumnName(), row.getColumnValue());
                }
            }
        } catch (Exception e) {
            // A failure while reading the result set or setting an attribute is reported as
            // ApiException, with the cause kept.
            throw new ApiException("Unable to add value to user cache", e);
        }
    }

}
