package com.telbemex.base.nvr.to;

import java.io.Serializable;

/**
 * This class encapsulates multiple columns from various tables for stored procedures. It allows
 * for editing to ensure correctness of the invocations.
 */
public class TableColumnTO implements Serializable{
    /** holds the name of the table */
    private String tableName;
	
	/** holds the name of the column */
	private String columnName;

	/** holds the name of the column type as stored in the database */
	private String columnType;
	
	/** holds the internal column type as returned by the driver */
	private short columnTypeCode;
    
	/**
	 * Creates a new instance of TableColumnTO object.
	 * 
     */
    public TableColumnTO(){
        // Leaves the names and type null and the type code at zero.
        super();
    }    
	
    /**
	 * Creates a new instance of TableColumnTO object attribute.
	 * 
	 * @param tn The TABLE_NAME of the entry.
	 * @param cn The COLUMN_NAME of the entry.
	 * @param ct the TYPE_NAME of the entry
	 * @param ctc the driver type code of the entry
	 * @param direction the direction of the parameters, not stored
     */
	public TableColumnTO(String tn, String cn, String ct, short ctc, String direction) {
		this.setTableName(tn);
		this.setColumnName(cn);
        this.setColumnType(ct);
        this.setColumnTypeCode(ctc);
	}    

	/**
	 * Gets the columnName attribute of the TableColumnTO object
	 * 
	 * @return The columnName value
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Gets the columnType attribute of the TableColumnTO object
	 * 
	 * @return The columnType value
	 */
	public String getColumnType() {
		// The database type name; the driver's numeric code is held separately in columnTypeCode.
		return columnType;
	}

	/**
	 * Gets the tableName attribute of the TableColumnTO object
	 * 
	 * @return The tableName value
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the columnName attribute of the TableColumnTO object
	 * 
	 * @param columnName
	 *            The new columnName value
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Sets the columnType attribute of the TableColumnTO object
	 * 
	 * @param columnType
	 *            The new columnType value
	 */
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	/**
	 * Sets the tableName attribute of the TableColumnTO object
	 * 
	 * @param tableName
	 *            The new tableName value
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returns the columnTypeCode.
	 * @return short
	 */
	public short getColumnTypeCode() {
		// Set apart from columnType, and nothing keeps the name and code consistent.
		return columnTypeCode;
	}

	/**
	 * Sets the columnTypeCode.
	 * @param columnTypeCode The columnTypeCode to set
	 */
	public void setColumnTypeCode(short columnTypeCode) {
		this.columnTypeCode = columnTypeCode;
	}

}
