package com.telbemex.base.nvr.to;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Holds a sql statement together with its name, version, revision,
 * statement type and the dates it is in effect.
 */
public class SqlTableTO implements Serializable {
	/** holds the name of the statement */
	private String name;
	
	/** holds the version of the statement */
	private String version;
	
	/** holds the revision of the statement */
	private String revision;
	
	/** holds the SQL statement */
	private String statement;
	
	/** holds the type of statement */
	private String statementType;
	
	/** holds the date when the statement went into effect */
	private Timestamp effectiveDate;
	
	/** holds the date when the statement was cancelled */
	private Timestamp cancelDate;
	
	/**
	 * constructor used to create and instantiate the object attribute
	 */
	public SqlTableTO() {
		// Leaves every field null.
		super();
	}
	
	/**
	 * creates the object with all attributes set
	 * @param name
	 * @param version
	 * @param revision
	 * @param statement
	 * @param statementType
	 * @param effectiveDate
	 * @param cancelDate
	 */
	public SqlTableTO(String name, String version, String revision, String statement, String statementType, Timestamp effectiveDate, Timestamp cancelDate) {
		// Assigns the fields directly with no checks. The Timestamps are stored as given, so later
		// changes a caller makes to them show through here.
		this.name = name;
		this.version = version;	
		this.revision = revision;
		this.statement = statement;
		this.statementType = statementType;
		this.effectiveDate = effectiveDate;
		this.cancelDate = cancelDate;		
	}

	/**
	 * Gets the cancelDate attribute of the SqlTableTO object
	 * @return The cancelDate value
	 */
	public Timestamp getCancelDate() {
		// May be null; nothing here compares it with effectiveDate.
		return cancelDate;
	}
	
	/**
	 * Gets the effectiveDate attribute of the SqlTableTO object
	 * @return The effectiveDate value
	 */
	public Timestamp getEffectiveDate() {
		return effectiveDate;
	}
	
	/**
	 * Gets the name attribute of the SqlTableTO object
	 * @return The name value
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets the revision attribute of the SqlTableTO object
	 * @return The revision value
	 */
	public String getRevision() {
		return revision;
	}
	
	/**
	 * Gets the statement attribute of the SqlTableTO object
	 * @return The statement value
	 */
	public String getStatement() {
		return statement;
	}
	
	/**
	 * Gets the version attribute of the SqlTableTO object
	 * @return The version value
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Sets the cancelDate attribute of the SqlTableTO object
	 * @param cancelDate The new cancelDate value
	 */
	public void setCancelDate(Timestamp cancelDate) {
		// Stores the given Timestamp instance rather than a copy.
		this.cancelDate = cancelDate;
	}
	
	/**
	 * Sets the effectiveDate attribute of the SqlTableTO object
	 * @param effectiveDate The new effectiveDate value
	 */
	public void setEffectiveDate(Timestamp effectiveDate) {
		// Stores the given Timestamp instance rather than a copy.
		this.effectiveDate = effectiveDate;
	}
	
	/**
	 * Sets the name attribute of the SqlTableTO object
	 * @param name The new name value
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Sets the revision attribute of the SqlTableTO object
	 * @param revision The new revision value
	 */
	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	/**
	 * Sets the statement attribute of the SqlTableTO object
	 * @param statement The new statement value
	 */
	public void setStatement(String statement) {
		this.statement = statement;
	}
	
	/**
	 * Sets the version attribute of the SqlTableTO object
	 * @param version The new version value
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Returns the statementType.
	 * @return String
	 */
	public String getStatementType() {
		// Free text, set apart from the statement and never checked against it.
		return statementType;
	}

	/**
	 * Sets the statementType.
	 * @param statementType The statementType to set
	 */
	public void setStatementType(String statementType) {
		this.statementType = statementType;
	}

}
