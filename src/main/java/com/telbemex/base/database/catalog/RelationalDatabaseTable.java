/*
 * Holds catalog metadata for one database table (owner, name, columns, primary keys and an
 * optional maintenance-date column) and builds parameterized INSERT, SELECT, UPDATE and DELETE
 * statements from it. setColumns must run before setPrimaryKeys, because the latter reads the
 * column array and the total count to flag key columns and work out the non-key count. The
 * statement builders join smaller fragments (column list, SET list, key WHERE, maintenance-date
 * condition). The order of "?" placeholders therefore follows column order, then key order, then
 * the maintenance date. A Java class name can be derived from the table name when none is given.
 */
package com.telbemex.base.database.catalog;

import com.telbemex.base.string.StringUtility;

import java.io.Serializable;

public class RelationalDatabaseTable implements Serializable, DBTable {

    /**
     * Total columns minus primary-key columns; equals the total until setPrimaryKeys runs.
     */
    private int nonPrimaryKeyColumns;
    private int primaryKeyColumns;
    private int totalColumns;

    /**
     * Set by setColumns when a column reports itself as the maintenance date; it adds an extra
     * equality condition to UPDATE and DELETE.
     */
    private boolean maintdate = false;
    private RelationalDatabaseColumn maintDateColumn = null;

    private String dbms = "unknown";
    private String owner;
    private String name;
    private String remark;
    private String javaClassName;

    private RelationalDatabaseColumn[] columns;
    private RelationalDatabaseColumn[] primaryKeys;

    /**
     * Protected, so instances come from subclasses or code in this package.
     */
    protected RelationalDatabaseTable() {
    }

    protected void setDbms(String dbms) {
        this.dbms = dbms;
    }

    public String getDBMS() {
        return dbms;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DBColumn[] getColumns() {
        return columns;
    }

    /**
     * Stores the array, sets both counts to its length and records a maintenance-date column; if
     * several columns qualify, the last one in the array is kept.
     */
    public void setColumns(RelationalDatabaseColumn[] columns) {
        this.columns = columns;
        this.totalColumns = this.columns.length;
        this.nonPrimaryKeyColumns = this.totalColumns;

        for(int x = 0;x<columns.length;x++) {
            if(columns[x].isMaintenanceDate()) {
                setMaintenanceDate(true);
                setMaintenanceDateColumn(columns[x]);
            }
        }
    }

    public DBColumn[] getPrimaryKeys() {
        return primaryKeys;
    }

    /**
     * Needs setColumns first, since it subtracts from totalColumns and scans columns: with 5
     * columns and 2 keys the non-key count becomes 3.
     */
    public void setPrimaryKeys(RelationalDatabaseColumn[] primaryKeys) {
        this.primaryKeys = primaryKeys;
        this.primaryKeyColumns = this.primaryKeys.length;
        this.nonPrimaryKeyColumns = this.totalColumns-this.primaryKeyColumns;

        //flag column object as being a primary key
        for(int x=0; x<this.primaryKeys.length; x++) {
            // Keys match columns by exact, case-sensitive name, and each key flags only the first
            // matching column.
            for(int y=0; y<this.columns.length; y++) {
                if(this.primaryKeys[x].getName().equals(columns[y].getName())) {
                    columns[y].setPrimaryKey(true);
                    break;
                }
            }
        }
    }

    /**
     * Comma-separated column names with a trailing blank, e.g. columns ID and NAME give "ID,NAME
     * ".
     */
    public String getColumnList() {
        StringBuffer sb = new StringBuffer();

        int y = columns.length-1;
        for(int x=0; x < columns.length; x++) {
            sb.append(columns[x].getName());
            if(x<y) {
                sb.append(",");
            } else {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Every column, keys included, gets a placeholder; ID and NAME give " SET ID = ? ,NAME = ? ".
     */
    public String getColumnSetList() {
        StringBuffer sb = new StringBuffer(" SET ");

        int y = columns.length-1;
        for(int x=0; x < columns.length; x++) {
            sb.append(columns[x].getName());
            if(x<y) {
                sb.append(" = ? ,");
            } else {
                sb.append(" = ? ");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a single blank when the table has no keys, so the statements then carry no key
     * condition; keys ID and SEQ give " WHERE ID = ? AND SEQ = ? ".
     */
    public String getPrimaryKeyWhere() {
        if(this.primaryKeys.length == 0) return " ";

        StringBuffer sb = new StringBuffer(" WHERE ");

        int y = this.primaryKeys.length-1;
        for(int x=0; x < this.primaryKeys.length; x++) {
            sb.append(this.primaryKeys[x].getName());
            if(x<y) {
                sb.append(" = ? AND ");
            } else {
                sb.append(" = ? ");
            }
        }
        return sb.toString();
    }

    /**
     * Continues the key condition with AND, or opens a WHERE when there are no keys; empty when
     * the table has no maintenance-date column. Key ID and column MAINT_DT give " AND MAINT_DT = ?
     * ".
     */
    public String getMaintenanceDateWhere() {
        if(!hasMaintenancedate()) return "";

        StringBuffer sb = new StringBuffer();
        if(this.primaryKeys.length == 0) {
            sb.append(" WHERE ");
        } else {
            sb.append(" AND ");
        }

        sb.append(getMaintenanceDateColumn().getName());
        sb.append(" = ?  ");

        return sb.toString();
    }

    /**
     * One placeholder per column, in the same order as getColumnList; three columns give "( ? , ?
     * ,  )" style text with one "?" each.
     */
    public String getInsertQuestionMarks() {
        StringBuffer sb = new StringBuffer("( ");

        int y = this.columns.length-1;
        for(int x=0; x < this.columns.length; x++) {
            sb.append("?");
            if(x<y) {
                sb.append(" , ");
            } else {
                sb.append(" ");
            }
        }
        sb.append(" )");
        return sb.toString();
    }

    /**
     * The table name is qualified by the owner, and values bind in column order.
     */
    public String getInsertStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("INSERT INTO ").append(getOwner()).append(".").append(getName()).append(" (").toString());
        sb.append(new StringBuffer().append(getColumnList()).append(") ").toString());
        sb.append(new StringBuffer().append(" VALUES ").append(getInsertQuestionMarks()).toString());
        return sb.toString();
    }

    /**
     * Selects every column; parameters are the key values in key order, and none when there are no
     * keys.
     */
    public String getSelectStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("SELECT  ").append(getColumnList()).append(" ").toString());
        sb.append(new StringBuffer().append("FROM  ").append(getOwner()).append(".").append(getName()).append(" ").toString());
        sb.append(new StringBuffer().append(getPrimaryKeyWhere()).append(" ").toString());
        return sb.toString();
    }


    /**
     * Parameters are the key values followed by the maintenance date, if the table has one.
     */
    public String getDeleteStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("DELETE FROM ").append(getOwner()).append(".").append(getName()).append(" ").toString());
        sb.append(new StringBuffer().append(getPrimaryKeyWhere()).append(" ").toString());
        sb.append(getMaintenanceDateWhere());
        return sb.toString();
    }

    /**
     * Parameters are every column value in column order, then the key values, then the maintenance
     * date when present; keys also appear in the SET list, so they are assigned their own bound
     * values.
     */
    public String getUpdateStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("UPDATE ").append(getOwner()).append(".").append(getName()).append(" ").toString());
        sb.append(new StringBuffer().append(getColumnSetList()).append(" ").toString());
        sb.append(new StringBuffer().append(getPrimaryKeyWhere()).append(" ").toString());
        sb.append(getMaintenanceDateWhere());
        return sb.toString();
    }

    public int getNonPrimaryKeyColumns() {
        return this.nonPrimaryKeyColumns;
    }

    public int getPrimaryKeyColumns() {
        return this.primaryKeyColumns;
    }

    public int getTotalColumns() {
        return this.totalColumns;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJavaClassName() {
        return this.javaClassName;
    }

    /**
     * A null or empty argument falls back to a name derived from the table name, so setName should
     * come first.
     */
    public void setJavaClassName(String javaClassName) {
        this.javaClassName = javaClassName;
        if (this.javaClassName == null || this.javaClassName.length() == 0) {
            this.javaClassName = getJavaName(name);
        }
    }

	public boolean hasMaintenancedate() {
		return maintdate;
	}

	public void setMaintenanceDate(boolean maintdate) {
		this.maintdate = maintdate;
	}

	public DBColumn getMaintenanceDateColumn() {
		return maintDateColumn;
	}

	public void setMaintenanceDateColumn(RelationalDatabaseColumn maintDateColumn) {
		this.maintDateColumn = maintDateColumn;
	}

    /* Java String Replace
    * @param inString      Input string to parse
    * @param findString    Pattern to match for the replacement
    * @param replaceString Pattern replacing the match found in instring
    * @return String with every match replaced
    */
    public static String replace(String inString, String findString, String replaceString) {
        // Walks the input from s, appending the text before each match and then the replacement,
        // and resumes just after the match. Example: replace("A_B_C", "_", " ") finds matches at 1
        // and 3 and gives "A B C".
        int s = 0;
        int e = 0;
        int l = findString.length();
        StringBuffer result = new StringBuffer();
        while ((e = inString.indexOf(findString, s)) >= 0) {
            result.append(inString.substring(s, e));
            result.append(replaceString);
            s = e + l;
        }
        result.append(inString.substring(s));
        return result.toString();
    }

    /**
     * Turns underscores into blanks, passes the result through StringUtility.titleCase, then
     * removes every blank.
     */
    private String getJavaName(String invalue) { return replace( StringUtility.titleCase( replace(invalue, "_", " ") ), " ", ""); }
}
