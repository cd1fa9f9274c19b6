package com.telbemex.base.nvr.to;

import com.telbemex.base.nvr.interfaces.ColumnInterface;

import java.io.Serializable;

/**
 * This class encapsulates information associated with a stored procedure
 * parameter.
 */
public class ParameterTO implements Serializable, ColumnInterface {
	/** holds the catalog of the procedure */
	private String procedureCat;

	/** holds the name of the schema */
	private String procedureSchema;

	/** holds the name of the stored procedure to which this parameter applies */
	private String procedureName;

	/** holds the name of the parameter */
	private String columnName;

	/** holds the type of parameter ex. IN/OUT/INOUT/RETURN */
	private short columnType;

	/**
	 * holds the type of data ex. java.sql.Types.VARCHAR
	 */
	private short dataType;

	/** holds the driver-specific name of the data type */
	private String dataTypeName;

	/** holds the precision for a numeric datatype */
	private int precision;

	/** holds the data size for this parameter */
	private int length;

	/** holds an indicator of the number of digits after the decimal point */
	private short scale;

	/** holds an indicator of the correct radix to use for a numeric datatype */
	private short radix;

	/** holds an indicator as to whether the parameter may contain null values */
	private short nullable;

	/** holds a description of the paramater */
	private String remarks;

	/** holds the position of the parameter in the stored procedure */
	private short sequence;

	/**
	 * holds for an Oracle stored packaged procedure the sequences of parameters
	 * of each overloaded version for identification purposes
	 */
	private String overload;

	/**
	 * holds the default value to be assigned to the parameter.
	 */
	private long defaultValue;

	/**
	 * holds a 'yes' or 'no' indicator if the columnName has been bound. Used to
	 * track all implicity bound variables used in a SQLTO object.
	 */
	private boolean bound = false;

	/**
	 * Gets the columnName attribute of the ParamterTO object
	 * 
	 * @return The columnName value
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Gets the columnType attribute of the ParamterTO object
	 * 
	 * @return The columnType value
	 */
	public short getColumnType() {
		// Zero until set, because the field has no initial value; in DatabaseMetaData zero is
		// procedureColumnUnknown.
		return columnType;
	}

	/**
	 * Gets the dataType attribute of the ParamterTO object
	 * 
	 * @return The dataType value
	 */
	public short getDataType() {
		// A java.sql.Types code narrowed to short.
		return dataType;
	}

	/**
	 * Gets the length attribute of the ParamterTO object
	 * 
	 * @return The length value
	 */
	public int getLength() {
		// Length and precision are ints here, while the size fields of ColumnTO are shorts.
		return length;
	}

	/**
	 * Gets the nullable attribute of the ParamterTO object
	 * 
	 * @return The nullable value
	 */
	public short getNullable() {
		return nullable;
	}

	/**
	 * Gets the precision attribute of the ParamterTO object
	 * 
	 * @return The precision value
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * Gets the procedureCat attribute of the ParamterTO object
	 * 
	 * @return The procedureCat value
	 */
	public String getProcedureCat() {
		return procedureCat;
	}

	/**
	 * Gets the procedureName attribute of the ParamterTO object
	 * 
	 * @return The procedureName value
	 */
	public String getProcedureName() {
		return procedureName;
	}

	/**
	 * Gets the procedureSchem attribute of the ParamterTO object
	 * 
	 * @return The procedureSchem value
	 */
	public String getProcedureSchema() {
		return procedureSchema;
	}

	/**
	 * Gets the radix attribute of the ParamterTO object
	 * 
	 * @return The radix value
	 */
	public short getRadix() {
		// Zero until set, which is not a usable radix, so callers should set it for numeric
		// parameters.
		return radix;
	}

	/**
	 * Gets the remarks attribute of the ParamterTO object
	 * 
	 * @return The remarks value
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Gets the scale attribute of the ParamterTO object
	 * 
	 * @return The scale value
	 */
	public short getScale() {
		// Zero until set, which cannot be told apart from an explicit scale of zero.
		return scale;
	}

	/**
	 * Gets the dataTypeName attribute of the ParamterTO object
	 * 
	 * @return The dataTypeName value
	 */
	public String getDataTypeName() {
		return dataTypeName;
	}

	/**
	 * Sets the columnName attribute of the ParamterTO object
	 * 
	 * @param columnName
	 *            The new columnName value
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Sets the columnType attribute of the ParamterTO object
	 * 
	 * @param columnType
	 *            The new columnType value
	 */
	public void setColumnType(short columnType) {
		this.columnType = columnType;
	}

	/**
	 * Sets the dataType attribute of the ParamterTO object
	 * 
	 * @param dataType
	 *            The new dataType value
	 */
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}

	/**
	 * Sets the length attribute of the ParamterTO object
	 * 
	 * @param length
	 *            The new length value
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Sets the nullable attribute of the ParamterTO object
	 * 
	 * @param nullable
	 *            The new nullable value
	 */
	public void setNullable(short nullable) {
		this.nullable = nullable;
	}

	/**
	 * Sets the precision attribute of the ParamterTO object
	 * 
	 * @param precision
	 *            The new precision value
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * Sets the procedureCat attribute of the ParamterTO object
	 * 
	 * @param procedureCat
	 *            The new procedureCat value
	 */
	public void setProcedureCat(String procedureCat) {
		this.procedureCat = procedureCat;
	}

	/**
	 * Sets the procedureName attribute of the ParamterTO object
	 * 
	 * @param procedureName
	 *            The new procedureName value
	 */
	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	/**
	 * Sets the procedureSchem attribute of the ParamterTO object
	 * 
	 * @param procedureSchema
	 *            The new procedureSchem value
	 */
	public void setProcedureSchema(String procedureSchema) {
		this.procedureSchema = procedureSchema;
	}

	/**
	 * Sets the radix attribute of the ParamterTO object
	 * 
	 * @param radix
	 *            The new radix value
	 */
	public void setRadix(short radix) {
		this.radix = radix;
	}

	/**
	 * Sets the remarks attribute of the ParamterTO object
	 * 
	 * @param remarks
	 *            The new remarks value
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Sets the scale attribute of the ParamterTO object
	 * 
	 * @param scale
	 *            The new scale value
	 */
	public void setScale(short scale) {
		this.scale = scale;
	}

	/**
	 * Sets the dataTypeName attribute of the ParamterTO object
	 * 
	 * @param dataTypeName
	 *            The new dataTypeName value
	 */
	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	/**
	 * Returns the defaultValue.
	 * 
	 * @return long
	 */
	public long getDefaultValue() {
		// Zero when never set, which cannot be told apart from a real default of zero.
		return defaultValue;
	}

	/**
	 * Returns the overload.
	 * 
	 * @return String
	 */
	public String getOverload() {
		// Null until set, for example for a procedure that is not overloaded.
		return overload;
	}

	/**
	 * Returns the sequence.
	 * 
	 * @return short
	 */
	public short getSequence() {
		// Zero until set; nothing here checks that sequences are unique among the parameters of
		// one procedure.
		return sequence;
	}

	/**
	 * Sets the defaultValue.
	 * 
	 * @param defaultValue
	 *            The defaultValue to set
	 */
	public void setDefaultValue(long defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Sets the overload.
	 * 
	 * @param overload
	 *            The overload to set
	 */
	public void setOverload(String overload) {
		this.overload = overload;
	}

	/**
	 * Sets the sequence.
	 * 
	 * @param sequence
	 *            The sequence to set
	 */
	public void setSequence(short sequence) {
		this.sequence = sequence;
	}

	/**
	 * Returns the bound.
	 * 
	 * @return The bound
	 */
	public boolean isBound() {
		// Starts false and changes only through setBound.
		return bound;
	}

	/**
	 * Sets the bound.
	 * 
	 * @param bound
	 *            The bound to set
	 */
	public void setBound(boolean bound) {
		this.bound = bound;
	}

}
