package com.telbemex.base.nvr.to;

import java.io.Serializable;

/**
 * Holds a SQL statement as it was sent in and as formatted, together with its
 * multiplicity and the kind of statement.
 */
public class SQLTO implements Serializable {
	/** holds the statement that was sent in to be formatted */
	private String originalStatement;
	
	/** holds the formatted SQL statement with the bound variables included */
	private String statement;
	
	/** holds the multiplicity value */
	private String multiplicity;
	
	/** holds an indicator of what kind of statement this is SELECT, INSERT... */
	private String type;

	/**
	 * Creates a new instance of SQLTO object
	 * 
	 */
	public SQLTO() {
		super();
	}

	/**
	 * Creates a new instance of SQLTO object attribute and sets it.
	 * 
	 * @param origStatement
     *            The originalStatement used during the set
     *            operation.
	 */
	public SQLTO(String origStatement){
        // Only the original statement is set; statement, multiplicity and type stay null until
        // set.
        this.setOriginalStatement(origStatement);
	}

	/**
	 * Gets the multiplicity attribute of the SQLTO object
	 * 
	 * @return The multiplicity value
	 */
	public String getMultiplicity() {
		// Kept as free text; nothing here checks its value.
		return multiplicity;
	}

	/**
	 * Gets the statement attribute of the SQLTO object
	 * 
	 * @return The statement value
	 */
	public String getStatement() {
		// The formatted form lives apart from originalStatement, which setting it never
		// overwrites.
		return statement;
	}

	/**
	 * Sets the multiplicity attribute of the SQLTO object
	 * 
	 * @param multiplicity
	 *            The new multiplicity value
	 */
	public void setMultiplicity(String multiplicity) {
		this.multiplicity = multiplicity;
	}

	/**
	 * Gets the originalStatement attribute of the SQLTO object
	 * 
	 * @return The originalStatement value
	 */
	public String getOriginalStatement() {
		return originalStatement;
	}

	/**
	 * Sets the originalStatement attribute of the SQLTO object
	 * 
	 * @param originalStatement
	 *            The new originalStatement value
	 */
	public void setOriginalStatement(String originalStatement) {
		this.originalStatement = originalStatement;
	}

	/**
	 * Gets the type attribute of the SQLTO object
	 * 
	 * @return The type value
	 */
	public String getType() {
		// Free text such as SELECT or INSERT; nothing checks it against the statement itself.
		return type;
	}

	/**
	 * Sets the statement attribute of the SQLTO object
	 * 
	 * @param statement
	 *            The new statement value
	 */
	public void setStatement(String statement) {
		this.statement = statement;
	}

	/**
	 * Sets the type attribute of the SQLTO object
	 * 
	 * @param type
	 *            The new type value
	 */
	public void setType(String type) {
		this.type = type;
	}

}
