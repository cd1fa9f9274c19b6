/*
 * Reads a table's columns and key columns from a database's system catalog over a caller-supplied
 * JDBC connection and returns them as a RelationalDatabaseTable typed as DBTable. getDBTable picks
 * the DB2 or Oracle reader from the dbms string. Each reader sets the table name, owner and
 * remark, loads every column of the table in column order, then runs a second query for the
 * columns of either the primary key or a named index or constraint. Java class, field and method
 * names are derived from database names through replace, getJavaName and getJavaFieldName. SQL
 * failures are logged with a diagnostic trace and rethrown unchecked, and statements are closed in
 * finally blocks.
 */
package com.telbemex.base.database.catalog;

import com.telbemex.base.string.StringUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DBTableCreationFactory {

    /**
     * Sentinel for the idx argument: this exact value selects the primary key, and any other value
     * is taken as an index or constraint name, so an index literally named UsePK cannot be
     * requested by name.
     */
    private static String PKKEY = "UsePK";
    /**
     * Lower-case keys matched against dbms after toLowerCase, so DB2, Db2 and db2 all select the
     * same reader.
     */
    private static String DB2 = "db2";
    private static String ORACLE = "oracle";

    private static Logger logger =  Logger.getLogger(DBTableCreationFactory.class.getName());


    /**
     * Simple String replace routine.
     *
     * @param inString The data to operate on.
     * @param findString The string to remove.
     * @param replaceString The string to insert in place.
     * @return The resulting String
     */
    public static String replace(String inString, String findString, String replaceString ) {

        // Walks inString left to right: each match appends the text before it plus replaceString,
        // and start jumps past the match, so matches never overlap. For example replace("A_B__C",
        // "_", "") appends "A", "B", "" and then the tail "C", giving "ABC". findString must be
        // non-empty, since each pass advances start by findLength.
        int start = 0;
        int end = 0;
        int findLength = findString.length();

        StringBuffer result = new StringBuffer();

        while((end = inString.indexOf(findString,start)) >= 0){
            result.append(inString.substring(start, end));
            result.append(replaceString);
            start = end + findLength;
        }
        // Appends the text after the last match, or the whole input when findString never occurs.
        result.append(inString.substring(start));
        return result.toString();
    }


    /**
     *
     * @param dbms Type of database
     * @param tbl Table name.
     * @param own Name of the table owner.
     * @param conn Connection to use.
     */
    public static DBTable getDBTable(String dbms, String tbl, String own, Connection conn) {

        // Any dbms other than db2 or oracle in some letter case, such as "mysql", fails with an
        // unchecked exception before the connection is used.
        if (dbms.toLowerCase().equals(DB2)) {

            return (getDB2Table(tbl, own, PKKEY, conn));

        } else if (dbms.toLowerCase().equals(ORACLE)) {

            return (getOracleTable(tbl, own, PKKEY, conn));

        } else {

            throw new RuntimeException("Invalid Database type!");

        }
    }


    /**
     * Like the four-argument form, but idx names the index (DB2) or constraint (Oracle) whose
     * columns become the primary keys; passing PKKEY gives the same result as the shorter form.
     */
    public static DBTable getDBTable(String dbms, String tbl, String own, String idx, Connection conn) {

        if (dbms.toLowerCase().equals(DB2)) {

            return (getDB2Table(tbl, own, idx, conn));

        } else if (dbms.toLowerCase().equals(ORACLE)) {

            return (getOracleTable(tbl, own, idx, conn));

        } else {

            throw new RuntimeException("Invalid Database type!");

        }

    }

    public static DBTable getDB2Table(String tbl, String own, Connection conn) {

        return (getDB2Table(tbl, own, PKKEY, conn));

    }


    /**
     * Runs three catalog queries in sequence on conn: the remark from SYSIBM.SYSTABLES, all
     * columns from SYSIBM.SYSCOLUMNS, and the key columns of the chosen index joined from
     * SYSINDEXES, SYSCOLUMNS and SYSKEYS. Table and owner are bound exactly as given, so they must
     * match the catalog's stored spelling and case. The caller keeps ownership of conn; only
     * statements opened here are closed.
     */
    public static DBTable getDB2Table(String tbl, String own, String idx, Connection conn) {

        // Diagnostic trace of connection state and each column read; it is written to the log only
        // when an SQLException occurs.
        StringBuffer sb = new StringBuffer();

        RelationalDatabaseTable table = new RelationalDatabaseTable();

        table.setDbms("DB2");

        PreparedStatement remarkStmt = null;
        PreparedStatement stmt = null;
        PreparedStatement keyStmt = null;

        try {


            Vector result = new Vector();

            RelationalDatabaseColumn[] cols = new RelationalDatabaseColumn[0];


            table.setName(tbl);
            table.setOwner(own);
            // The remark defaults to the table name. If SYSTABLES has no row, or the table has no
            // remark, the Java class name comes from the table name.
            table.setRemark(table.getName());

            if (!conn.isClosed()) {
                sb.append("Connection IS Open ");
            } else {
                sb.append("Connection IS CLOSED - this hould not be!");
            }

            remarkStmt =
                    conn.prepareStatement("Select REMARKS from SYSIBM.SYSTABLES where NAME = ? and CREATOR = ? order by 1");

            remarkStmt.setString(1, table.getName());
            remarkStmt.setString(2, table.getOwner());

            ResultSet rs = remarkStmt.executeQuery();

            // The remark is replaced only when a row exists and its REMARKS value is not SQL NULL;
            // it is trimmed, so "Customer Orders  " becomes "Customer Orders" before the class
            // name is derived.
            if (rs.next() && rs.getString(1) != null) {

                table.setRemark(rs.getString(1).trim());

            }

            rs.close();

            remarkStmt.close();

            // Whenever a remark was found, the class name is derived from it rather than from the
            // table name.
            table.setJavaClassName(getJavaName(table.getRemark()));

            stmt =
                    conn.prepareStatement("Select NAME,COLNO,COLTYPE,LENGTH,SCALE,NULLS,REMARKS from SYSIBM.SYSCOLUMNS where TBNAME = ? and TBCREATOR = ? order by 2");

            stmt.setString(1, table.getName());
            stmt.setString(2, table.getOwner());

            rs = stmt.executeQuery();

            while (rs.next()) {
                RelationalDatabaseColumn col = new RelationalDatabaseColumn();

                col.setName(rs.getString("NAME").trim());
                col.setOrder(rs.getInt("COLNO"));
                col.setDataType(rs.getString("COLTYPE").trim());
                col.setNullable(toBoolean(rs.getString("NULLS")));
                col.setLength(rs.getInt("LENGTH"));
                // Precision is copied from LENGTH, since this query reads no separate precision
                // column.
                col.setPrecision(col.getLength());
                col.setScale(rs.getInt("SCALE"));
                // Column remarks are kept as read, untrimmed and possibly null; the key-column
                // pass below sets no remark.
                col.setRemark(rs.getString("REMARKS"));
                col.setJavaName(getJavaFieldName(col.getName()));
                col.setJavaMethodName(getJavaName(col.getName()));
                result.add(col);
            }

            rs.close();

            stmt.close();

            // With no rows cols stays the empty array, so an unknown table yields zero columns
            // rather than null.
            if (result.size() > 0) {
                cols = (RelationalDatabaseColumn[]) result.toArray(new RelationalDatabaseColumn[0]);
            }
            table.setColumns(cols);

            for (int i = 0; i < cols.length; i++) {
                sb.append("\n"
                        + table.getName()
                        + "."
                        + table.getColumns()[i].getName()
                        + " type="
                        + table.getColumns()[i].getDataType()
                        + " null="
                        + table.getColumns()[i].getNullable());
            }

            // Reset so that an index with no matching key rows leaves primary keys as an empty
            // array instead of reusing the full column list.
            cols = new RelationalDatabaseColumn[0];

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT");

            sql.append(" B.NAME,B.COLNO,A.COLSEQ ,COLTYPE,LENGTH,SCALE,NULLS");

            sql.append(" FROM " + "SYSIBM.SYSINDEXES C," + "SYSIBM.SYSCOLUMNS B," + "SYSIBM.SYSKEYS A");

            sql.append(" WHERE B.TBNAME = C.TBNAME" + " AND B.TBCREATOR = C.TBCREATOR");
            sql.append(" AND B.COLNO =  A.COLNO AND B.NAME =  A.COLNAME AND");
            sql.append(" A.IXNAME = C.NAME AND");
            sql.append(" A.IXCREATOR = C.CREATOR AND");
            sql.append(" C.TBNAME = ? ");
            sql.append(" AND C.TBCREATOR = ? ");

            // For PKKEY only the primary-key index qualifies (UNIQUERULE 'P'); otherwise the named
            // index must be unique or primary, and its name becomes a third parameter. ORDER BY 3
            // sorts by COLSEQ, the column's place within the key.
            if (idx.equals(PKKEY)) {
                sql.append(" AND C.UNIQUERULE = 'P'");
            } else {
                sql.append(" AND C.UNIQUERULE IN ('U','P') ");
                sql.append(" AND A.IXNAME = ?");
            }
            sql.append(" ORDER BY 3");

            keyStmt = conn.prepareStatement(sql.toString());

            keyStmt.setString(1, table.getName());
            keyStmt.setString(2, table.getOwner());

            // The third placeholder exists only in the named-index form of the SQL, so it is bound
            // only then.
            if (!idx.equals(PKKEY)) {
                keyStmt.setString(3, idx);
            }

            rs = keyStmt.executeQuery();

            result = new Vector();

            while (rs.next()) {
                RelationalDatabaseColumn col = new RelationalDatabaseColumn();

                col.setName(rs.getString("NAME").trim());
                // Order here is the position within the key, not the table column number used in
                // the first pass.
                col.setOrder(rs.getInt("COLSEQ"));
                col.setDataType(rs.getString("COLTYPE").trim());
                col.setNullable(toBoolean(rs.getString("NULLS")));
                col.setLength(rs.getInt("LENGTH"));
                col.setPrecision(col.getLength());
                col.setScale(rs.getInt("SCALE"));
                col.setJavaName(getJavaFieldName(col.getName()));
                col.setJavaMethodName(getJavaName(col.getName()));
                result.add(col);
            }

            rs.close();

            keyStmt.close();

            if (result.size() > 0) {
                cols = (RelationalDatabaseColumn[]) result.toArray(new RelationalDatabaseColumn[0]);
            }

            table.setPrimaryKeys(cols);
        } catch (SQLException e) {

            {
                logger.error(e.getMessage(), e);

                logger.error(sb.toString());

            }

            // Wrapping the SQLException means callers get an unchecked exception and never a
            // partly filled table.
            throw new RuntimeException(e.getMessage(), e);

        } finally {
            // Statements already closed in the try are closed again here; a repeated JDBC close
            // has no effect, and this block matters when an exception stops the sequence midway.
            closeStatement(remarkStmt);
            closeStatement(stmt);
            closeStatement(keyStmt);
        }

        return table;
    }

    public static DBTable getOracleTable(String tbl, String own, Connection conn) {

        return (getOracleTable(tbl, own, PKKEY, conn));   // Return the PK
    }

    /**
     * Oracle counterpart of getDB2Table: columns come from all_tab_columns and key columns from
     * all_cons_columns joined to all_tab_columns for one constraint. No remark query is made, so
     * the remark and Java class name always come from the table name.
     */
    public static DBTable getOracleTable(String tbl, String own, String idx, Connection conn) {

        StringBuffer sb = new StringBuffer();

        RelationalDatabaseTable table = new RelationalDatabaseTable();

        table.setDbms("Oracle");

        PreparedStatement stmt = null;
        PreparedStatement keyStmt = null;

        try {


            Vector result = new Vector();

            RelationalDatabaseColumn[] cols = new RelationalDatabaseColumn[0];


            table.setName(tbl);
            table.setOwner(own);
            table.setRemark(table.getName());

            if (!conn.isClosed()) {
                sb.append("Connection IS Open ");
            } else {
                sb.append("Connection IS CLOSED - this hould not be!");
            }

            table.setJavaClassName(getJavaName(table.getRemark()));

        /*Oracle syntax*/
            stmt = conn.prepareStatement("select column_name,column_id, data_type,data_length, " +
                    "data_scale,data_precision,nullable from all_tab_columns" +
                    "\twhere table_name = ? and owner = ? order by 2");

            stmt.setString(1, table.getName());
            stmt.setString(2, table.getOwner());

            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                RelationalDatabaseColumn col = new RelationalDatabaseColumn();

                col.setName(rs.getString("column_name").trim());
                col.setOrder(rs.getInt("column_id"));
                col.setDataType(rs.getString("data_type").trim());
                col.setNullable(toBoolean(rs.getString("nullable")));
                col.setLength(rs.getInt("data_length"));
                col.setScale(rs.getInt("data_scale"));
                // Unlike DB2, precision comes from data_precision; JDBC getInt returns 0 when that
                // value is SQL NULL.
                col.setPrecision(rs.getInt("data_precision"));
                col.setJavaName(getJavaFieldName(col.getName()));
                col.setJavaMethodName(getJavaName(col.getName()));
                result.add(col);
            }
            rs.close();
            stmt.close();

            if (result.size() > 0) {
                cols = (RelationalDatabaseColumn[]) result.toArray(new RelationalDatabaseColumn[0]);
            }
            table.setColumns(cols);

            for (int i = 0; i < cols.length; i++) {
                sb.append("\n"
                        + table.getName()
                        + "."
                        + table.getColumns()[i].getName()
                        + " type="
                        + table.getColumns()[i].getDataType()
                        + " null="
                        + table.getColumns()[i].getNullable());
            }

            cols = new RelationalDatabaseColumn[0];

            StringBuffer sql = new StringBuffer();

            sql.append("select A.column_name,A.position, B.data_type, B.data_length, " +
                    "B.data_scale,B.data_precision, B.nullable from all_tab_columns B, all_cons_columns A ");
            sql.append("where A.constraint_name = ");
            sql.append(" (select constraint_name from all_constraints ");
            sql.append(" where owner = ? and table_name = ? ");

            // The subquery selects the table's primary-key constraint for PKKEY, or else the
            // constraint whose name is idx.
            if (idx.equals(PKKEY)) {
                sql.append(" and constraint_type = 'P') ");
            } else {
                sql.append(" and constraint_name = ? )");
            }

            sql.append(" and B.column_name = A.column_name  ");
            sql.append(" and A.owner = B.owner and A.table_name = B.table_name ");
            sql.append(" and B.table_name = ? ");
            sql.append(" and b.owner = ? ");

            sql.append(" order by A.position ");

            keyStmt = conn.prepareStatement(sql.toString());

            // Placeholders in text order are owner and table name for the subquery, then table
            // name and owner (four in all) for PKKEY, or idx, table name and owner (five in all)
            // otherwise. The branch below rebinds 3 and 4 and, for a named constraint, shifts them
            // to make room for idx at position 3.
            keyStmt.setString(1, table.getOwner());
            keyStmt.setString(2, table.getName());
            keyStmt.setString(3, table.getName());
            keyStmt.setString(4, table.getOwner());

            if (idx.equals(PKKEY)) {
                keyStmt.setString(3, table.getName());
                keyStmt.setString(4, table.getOwner());
            } else {
                keyStmt.setString(3, idx);
                keyStmt.setString(4, table.getName());
                keyStmt.setString(5, table.getOwner());
            }

            rs = keyStmt.executeQuery();

            result = new Vector();

            while (rs.next()) {
                RelationalDatabaseColumn col = new RelationalDatabaseColumn();

                col.setName(rs.getString("column_name").trim());
                // position is the column's place within the constraint, so the keys follow
                // constraint order.
                col.setOrder(rs.getInt("position"));
                col.setDataType(rs.getString("data_type").trim());
                col.setNullable(toBoolean(rs.getString("nullable")));
                col.setLength(rs.getInt("data_length"));
                col.setScale(rs.getInt("data_scale"));
                col.setPrecision(rs.getInt("data_precision"));
                col.setJavaName(getJavaFieldName(col.getName()));
                col.setJavaMethodName(getJavaName(col.getName()));
                result.add(col);
            }

            rs.close();

            keyStmt.close();

            if (result.size() > 0) {
                cols = (RelationalDatabaseColumn[]) result.toArray(new RelationalDatabaseColumn[0]);
            }

            table.setPrimaryKeys(cols);
        } catch (SQLException e) {

            {
                logger.error(e.getMessage(), e);

                logger.error(sb.toString());

            }

            throw new RuntimeException(e.getMessage(), e);

        } finally {
            closeStatement(stmt);
            closeStatement(keyStmt);
        }

        return table;

    }


    /***
     * Converts a column name into a camel-case Java field name.
     */
    private static String getJavaFieldName(String invalue) {
        // Lowercases the first character of the input, then appends the underscore-free titled
        // form from its second character on, so the result starts lower case while later words
        // keep the capitals titleCase gives them. Null and empty input are returned unchanged.
        if ((invalue != null) && (invalue.length() != 0)) {
            StringBuffer sb = new StringBuffer(invalue.substring(0, 1).toLowerCase());
            sb.append(replace(StringUtility.titleCase(replace(invalue, "_", " ")), " ", "").substring(1));
            return sb.toString();
        } else {
            return invalue;
        }

    }

    /***
     * Converts a database name into a title-case Java name without separators.
     */
    private static String getJavaName(String invalue) {
        // Underscores become spaces so titleCase treats each part as a word, then the spaces are
        // removed; null and empty input are returned unchanged.
        if ((invalue != null) && (invalue.length() != 0)) {
            return (replace(StringUtility.titleCase(replace(invalue, "_", " ")), " ", ""));
        } else {
            return invalue;
        }

    }

    /**
     * Only the exact string "Y" gives true; "N", lower-case "y" and any other value give false.
     */
    private static boolean toBoolean(String value) {
        if (value.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Close failures are logged, not rethrown, so one failing close neither stops the others in a
     * finally block nor hides the exception already in flight.
     */
    private static void closeStatement(PreparedStatement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

}
