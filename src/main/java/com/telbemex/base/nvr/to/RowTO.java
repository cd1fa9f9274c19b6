package com.telbemex.base.nvr.to;

import java.io.Serializable;

/**
 * Holds the value of one column in one row of a result set.
 */
public class RowTO implements Serializable {
	/** holds the name of the column */
	private String columnName;
	
	/** holds the value of the column name as stored in the database */
	private String columnValue;
	
	/** holds the row number value */
	private int rowNumber;

	/**
	 * Creates a new instance of RowTO object
	 */
	public RowTO(){
		super();
	}
	
	/**
	 * Creates a new instance of RowTO object attribute.
	 * 
	 * @param rowNum
     *            The rowNumber of the entry.
	 * @param cn
     *            The columnName of the entry.
	 * @param cv
     *            The columnValue of the entry.
	 */
	public RowTO(int rowNum, String cn, String cv) {
		// Goes through the setters, so a subclass that overrides them also sees the constructor
		// values.
		this.setRowNumber(rowNum);
		this.setColumnName(cn);
		this.setColumnValue(cv);
	}

	/**
	 * Gets the columnName attribute of the RowTO object
	 * 
	 * @return The columnName value
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Gets the columnValue attribute of the RowTO object
	 * 
	 * @return The columnValue value
	 */
	public String getColumnValue() {
		// Held as a String whatever the column's database type.
		return columnValue;
	}

	/**
	 * Gets the rowNumber attribute of the RowTO object
	 * 
	 * @return The rowNumber value
	 */
	public int getRowNumber() {
		// Zero when the object was made with the no-argument constructor.
		return rowNumber;
	}

	/**
	 * Sets the columnName attribute of the RowTO object
	 * 
	 * @param columnName
	 *            The new columnName value
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Sets the columnValue attribute of the RowTO object
	 * 
	 * @param columnValue
	 *            The new columnValue value
	 */
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	/**
	 * Sets the rowNumber attribute of the RowTO object
	 * 
	 * @param rowNumber
	 *            The new rowNumber value
	 */
	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

}
