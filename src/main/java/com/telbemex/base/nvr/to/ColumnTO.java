package com.telbemex.base.nvr.to;

import com.telbemex.base.nvr.interfaces.ColumnInterface;

import java.io.Serializable;
import java.sql.DatabaseMetaData;

/**
 * This class encapsulates information associated with a database table column.
 * It also assists in resolving conflicts with the columns of the same name in
 * multiple tables if more than one table has columns with the same name. If
 * not, then the column name alone can be used in a Where clause. If there is a
 * conflict, then the table name.column name must be used.
 */
public class ColumnTO implements Serializable, ColumnInterface {
	/** holds the name of the schema */
	private String schema;

	/** holds the name of the table */
	private String tableName;

	/** holds the name of the column */
	private String columnName;

	/** holds the type of the column, an IN column by default */
	private short columnType = DatabaseMetaData.procedureColumnIn;

	/**
	 * holds the type of data ex. java.sql.Types.VARCHAR
	 */
	private short dataType;

	/** holds the driver-specific name of the data type */
	private String dataTypeName;

	/** holds the size of the column */
	private short columnSize;

	/**
	 * holds the decimal digits, if this is an appropriate data type
	 */
	private short decimalDigits;

	/**
	 * holds a value indicating if a column may be NULL; a value of zero is no,
	 * one is yes, and two is unknown
	 */
	private short nullable;

	/** holds the remarks for the column */
	private String remarks;

	/**
	 * holds the default value of the column
	 */
	private String columnDefault;

	/**
	 * holds the maximum number of bytes in the column crucial in character
	 * columns
	 */
	private String charOctetLength;

	/** holds the index of the column in the table */
	private String ordinalPosition;

	/**
	 * holds the 'YES' or 'NO' value indicates if we can carry a value of NULL
	 */
	private String isNullable;

	/**
	 * holds a 'yes' or 'no' indicator if the columnName has been bound. Used to
	 * track all implicity bound variables used in a SQLTO object.
	 */
	private boolean bound;

	/**
	 * Gets the columnName attribute of the ColumnTO object
	 * 
	 * @return The columnName value
	 */
	public String getColumnName() {
		// Holds the bare column name; getColumnNameLong gives the table-qualified form.
		return columnName;
	}

	/**
	 * Gets the tableName attribute of the ColumnTO object
	 * 
	 * @return The tableName value
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the columnName attribute of the ColumnTO object
	 * 
	 * @param columnName
	 *            The new columnName value
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Sets the tableName attribute of the ColumnTO object
	 * 
	 * @param tableName
	 *            The new tableName value
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Gets the bound attribute of the ColumnTO object
	 * 
	 * @return The bound value
	 */
	public boolean isBound() {
		// False until setBound(true) is called.
		return bound;
	}

	/**
	 * Sets the bound attribute of the ColumnTO object
	 * 
	 * @param status
	 *            The new status value
	 */
	public void setBound(boolean status) {
		this.bound = status;
	}

	/**
	 * Returns the column name with the table name appended. This makes several
	 * assumptions including the idea that there will NOT be two tables with the
	 * same name in different schemas.
	 * 
	 * @return The columnNameLong value
	 */
	public String getColumnNameLong() {
		// Needs a non-null tableName, since a null one throws NullPointerException at the equals
		// call. For example, table EMP and column ID give "EMP.ID", while an empty table name
		// gives just "ID".
		StringBuffer sb = new StringBuffer();

		if (!tableName.equals(""))
			sb.append(tableName).append(".").append(columnName);
		else
			sb.append(columnName);

		return (sb.toString());
	} // end getColumnNameLong()

	/**
	 * Returns the value of the charOctetLength property
	 * 
	 * @return The charOctetLength value
	 */
	public String getCharOctetLength() {
		// Kept as a String, so callers must parse it to use it as a number.
		return (charOctetLength);
	}

	/**
	 * Returns the value of the columnDefault property
	 * 
	 * @return The columnDefault value
	 */
	public String getColumnDefault() {
		return (columnDefault);
	}

	/**
	 * Returns the value of the isNullable property
	 * 
	 * @return The isNullable value
	 */
	public String getIsNullable() {
		// This YES/NO text and the short nullable code are set separately, and nothing keeps the
		// two in agreement.
		return (isNullable);
	}

	/**
	 * Returns the value of the ordinalPosition property
	 * 
	 * @return The ordinalPosition value
	 */
	public String getOrdinalPosition() {
		// Kept as a String rather than a number.
		return (ordinalPosition);
	}

	/**
	 * Returns the value of the remarks property
	 * 
	 * @return The remarks value
	 */
	public String getRemarks() {
		return (remarks);
	}

	/**
	 * Returns the value of the schema property
	 * 
	 * @return The schema value
	 */
	public String getSchema() {
		return (schema);
	}

	/**
	 * Sets the value of the charOctetLength property
	 * 
	 * @param charOctetLength
	 *            A new value for the property
	 */
	public void setCharOctetLength(String charOctetLength) {
		this.charOctetLength = charOctetLength;
	}

	/**
	 * Sets the value of the columnDefault property
	 * 
	 * @param columnDefault
	 *            A new value for the property
	 */
	public void setColumnDefault(String columnDefault) {
		this.columnDefault = columnDefault;
	}

	/**
	 * Sets the value of the isNullable property
	 * 
	 * @param isNullable
	 *            A new value for the property
	 */
	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	/**
	 * Sets the value of the ordinalPosition property
	 * 
	 * @param columnOrdinalPosition
	 *            A new value for the property
	 */
	public void setOrdinalPosition(String columnOrdinalPosition) {
		ordinalPosition = columnOrdinalPosition;
	}

	/**
	 * Sets the value of the remarks property
	 * 
	 * @param columnRemarks
	 *            A new value for the property
	 */
	public void setRemarks(String columnRemarks) {
		remarks = columnRemarks;
	}

	/**
	 * Sets the value of the schema property
	 * 
	 * @param schemaName
	 *            A new value for the property
	 */
	public void setSchema(String schemaName) {
		schema = schemaName;
	}

	/**
	 * Returns the dataType.
	 * 
	 * @return short
	 */
	public short getDataType() {
		// A java.sql.Types code narrowed to short.
		return dataType;
	}

	/**
	 * Returns the columnSize.
	 * 
	 * @return short
	 */
	public short getColumnSize() {
		// Stored as a short, so callers must narrow larger sizes; a size above 32767 wraps when
		// cast.
		return columnSize;
	}

	/**
	 * Sets the dataType.
	 * 
	 * @param dataType
	 *            The dataType to set
	 */
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}

	/**
	 * Sets the columnSize.
	 * 
	 * @param size
	 *            The columnSize to set
	 */
	public void setColumnSize(short size) {
		columnSize = size;
	}

	/**
	 * Returns the decimalDigits.
	 * 
	 * @return short
	 */
	public short getDecimalDigits() {
		return decimalDigits;
	}

	/**
	 * Sets the decimalDigits.
	 * 
	 * @param decimalDigits
	 *            The decimalDigits to set
	 */
	public void setDecimalDigits(short decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	/**
	 * Returns the columnNullable.
	 * 
	 * @return short
	 */
	public short getNullable() {
		return nullable;
	}

	/**
	 * Sets the columnNullable.
	 * 
	 * @param nullable
	 *            The columnNullable to set
	 */
	public void setNullable(short nullable) {
		this.nullable = nullable;
	}

	/**
	 * Returns the columnType.
	 * 
	 * @return short
	 */
	public short getColumnType() {
		// Stays DatabaseMetaData.procedureColumnIn until set, unlike ParameterTO, which starts at
		// zero.
		return columnType;
	}

	/**
	 * Sets the columnType.
	 * 
	 * @param columnType
	 *            The columnType to set
	 */
	public void setColumnType(short columnType) {
		// Any short is accepted; nothing checks it against the DatabaseMetaData constants.
		this.columnType = columnType;
	}

	/**
	 * Returns the dataTypeName.
	 * 
	 * @return String
	 */
	public String getDataTypeName() {
		return dataTypeName;
	}

	/**
	 * Sets the dataTypeName.
	 * 
	 * @param dataTypeName
	 *            The dataTypeName to set
	 */
	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

}
