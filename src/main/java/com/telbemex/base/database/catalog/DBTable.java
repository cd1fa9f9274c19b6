package com.telbemex.base.database.catalog;

/**
 * Database Table
 */
public interface DBTable {
	
	/**
	 * These exact spellings are what getDBMS returns for tables built by DBTableCreationFactory.
	 * That factory accepts the DBMS name in any case as input but stores only these values.
	 */
	public static final String ORACLE = "Oracle";
	public static final String DB2 = "DB2";

	/**
	 * return dbms type
	 * @return type
	 */
	String getDBMS();
	 
	/**
	 * return database owner
	 * @return owner
	 */
	String getOwner();
	
	/**
	 * return table name
	 * @return tableName
	 */
	String getName();
	
	/**
	 * return all columns
	 * @return columns
	 */
	DBColumn[] getColumns();
	
	/**
	 * return primary key columns
	 * @return columns
	 */
	DBColumn[] getPrimaryKeys();
	
	/**
	 * return list of columns
	 * @return list
	 */
	String getColumnList();
	
	/**
	 * Return list of columns and 'set' prefix.
	 * @return list
	 */
	String getColumnSetList();
	
	/**
	 * Return list used in primary key "where" clause.
	 * @return list
	 */
	String getPrimaryKeyWhere();
	
	/**
	 * Return list used in maintenance date "where" clause.
	 * @return list
	 */
	String getMaintenanceDateWhere();
	
	/**
	 * return insert question marks.
	 * @return qms
	 */
	String getInsertQuestionMarks();

	/**
	 * return correct insert statement based on the DBMS
	 * @return sql
	 */
	String getInsertStatement();

	/**
	 * return SQL statement for DBMS.
	 * @return sql
	 */
	String getSelectStatement();

	/**
	 * return delete statement based on the DBMS
	 * @return sql
	 */
	String getDeleteStatement();

	/**
	 * return update statement based on the DBMS
	 * @return sql
	 */
	String getUpdateStatement();

	/**
	 * return number for non primary key columns.
	 * @return number of columns
	 */
	int getNonPrimaryKeyColumns();

	/**
	 * return number for primary key columns.
	 * @return number of columns
	 */
	int getPrimaryKeyColumns();

	/**
	 * return total columns.
	 * @return number of columns
	 */
	int getTotalColumns();

	/**
	 * return remarks
	 * @return string
	 */
	String getRemark();
	
	/**
	 * Return maintenance date column name.
	 * @return column name
	 */
	DBColumn getMaintenanceDateColumn();
	
	/**
	 * Table has a maintenance date column.
	 * @return flag
	 */
	boolean hasMaintenancedate();
}
