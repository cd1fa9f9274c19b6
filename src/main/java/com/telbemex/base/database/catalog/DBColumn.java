package com.telbemex.base.database.catalog;

/**
 * Database Column
 */
public interface DBColumn {

	/**
	 * return column name
	 * @return string
	 */
	String getName();

	/**
	 * return column data type
	 * @return string
	 */
	String getDataType();

	/**
	 * Column is a primary key.
	 * @return boolean
	 */
	boolean isPrimaryKey();

	/**
	 * Column is nullable.
	 * @return boolean
	 */
	boolean getNullable();

	/**
	 * return database precision
	 * @return int
	 */
	int getPrecision();

	/**
	 * return length
	 * @return int
	 */
	int getLength();

	/**
	 * return database scale
	 * @return int
	 */
	int getScale();

	/**
	 * return ordinality
	 * @return int
	 */
	int getOrder();

	/**
	 * Scan for JDBC type.
	 * @param dbms
	 * @return JDBC type
	 */
	public String getJDBCType(String dbms);

	/**
	 * Check for maintenance date name.
	 * @return flag
	 */
	boolean isMaintenanceDate();

	/**
	 * Check for primative type.
	 * @return flag
	 */
	boolean isPrimative();

	/**
	 * return java name for column
	 * @return name
	 */
	String getJavaName();

	/**
	 * return java method name for column
	 * @return method name
	 */
	String getJavaMethodName();

	/**
	 * return remarks
	 * @return string
	 */
	String getRemark();

}
