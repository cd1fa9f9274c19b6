package com.telbemex.base.datatypes;

import java.io.Serializable;
import java.util.Vector;

/**
 * The SimpleMatchingCriteria is used to provide matching criteria for a single
 * field.
 */
public class SimpleMatchingCriteria implements Serializable{
	private static final long serialVersionUID = -1408893252324179201L;
	public static final int ALL_RECORDS = 0;
	public static final int STARTS_WITH = 1;
	public static final int ENDS_WITH = 2;
	public static final int CONTAINS = 3;
	public static final int EQUALS = 4;
	public static final int GREATER_THAN = 5;
	public static final int GREATER_THAN_EQUAL_TO = 6;
	public static final int LESS_THAN = 7;
	public static final int LESS_THAN_EQUAL_TO = 8;
	public static final int BETWEEN = 9;

	public static final int ALPHANUMERIC = 0;
	public static final int NUMERIC = 1;

	private int matchType;
	private int dataType;
	private String matchCriteria;
	private String matchCriteriaTo;
	private Vector matchCriteriaAlternativies;

/**
 * Default constructor.
 */
	public SimpleMatchingCriteria() {
		matchType = ALL_RECORDS;
		dataType = ALPHANUMERIC;
		matchCriteria = null;
	}

/**
 * Creates a simple searching criteria that has a contains as the search criteria.
 * @param criteria The string to be searched for. PreCondition: Valid String
 */
	public SimpleMatchingCriteria(String criteria) {
		matchType = CONTAINS;
		dataType = ALPHANUMERIC;
		matchCriteria = criteria;
	}

/**
 * Creates a simple searching criteria with a specified match type.
 * @param matchType The type of match to be performed. PreCondition: Valid Int (0 to 9)
 * @param criteria The string to be searched for. PreCondition: Valid String
 */
	public SimpleMatchingCriteria(int matchType, String criteria) {
		this.matchType = matchType;
		dataType = ALPHANUMERIC;
		matchCriteria = criteria;
	}

/**
 * Creates a simple searching criteria with a specified match type and data type.
 * <p>PreCondition: matchType 	- Valid Int (0 to 9)
 * <br>			 criteria 		- Valid String
 * <br>			 dataType		- Valid Int (0 to 1)</p>
 */
	public SimpleMatchingCriteria(int matchType, String criteria, int dataType) {
		this.matchType = matchType;
		this.dataType = dataType;
		matchCriteria = criteria;
	}

/**
 * Creates a simple searching criteria that has a contains as search criteria.
 * Takes the first String as the exact search and the remaining strings are alternatives.
 * PreCondition: Not the same match criteria in both search fields and alternative strings
 * @param criteria Contains the search strings.
 */
	public SimpleMatchingCriteria(String[] criteria) {
		dataType = ALPHANUMERIC;
		if ( criteria.length != 0 ) {
			matchType = CONTAINS;
			matchCriteria = criteria[0];
			for ( int x = 1; x < criteria.length; x++ ) {
				addAlternateCriteria(criteria[x]);
			}
		} else {
			matchType = ALL_RECORDS;
			matchCriteria = null;
		}
	}

/**
 * Retrieves the type of match to be performed with this search criteria.
 * @return The type of match to be performed
 */
	public int getMatchType() { return matchType; }

/**
 * Sets the type of match to be performed.
 * @param matchType The type of match to be performed with this search criteria. PreCondition: Valid Int (0 to 9)
 */
	public void setMatchType(int matchType) {
		if ( matchType >= ALL_RECORDS && matchType <= BETWEEN ) {
			this.matchType = matchType;
		} else {
			System.out.println("SimpleMatchingCriteria - Invalid Type!");
			this.matchType = CONTAINS;
		}
	}

/**
 * Returns the data type.
 * @return Returns the data type.
 */
	public int getDataType() { return this.dataType; }

/**
 * Sets the data type.
 * <p>PreCondition: Valid Int (0 - 1)</p>
 * @param dataType The data type.
 */
	public void setDataType(int dataType) {
		if ( dataType >= ALPHANUMERIC && dataType <= NUMERIC ) {
			this.dataType = dataType;
		} else {
			System.out.println("SimpleMatchingCriteria - Invalid data Type!");
			this.dataType = ALPHANUMERIC;
		}
	}

/**
 * Sets the match criteria.
 * <p>PreCondition: Valid String to be matched against.</p>
 * @param criteria The criteria to be matched.
 */
	public void setMatchCriteria(String criteria) {
		matchCriteria = criteria;
	}

/**
 * Adds match criteria in the next appropriate empty slot.
 * @param criteria The criteria to be added in the next empty slot.
 */
	public void addMatchCriteria(String criteria) {
		if ( matchCriteria == null ) {
			setMatchCriteria(criteria);
		} else {
			addAlternateCriteria(criteria);
		}
	}

/**
 * Adds alternate match criteria.
 * <p>PreCondition: Valid String to be matched against.</p>
 * @param criteria The criteria to be added to alternates
 */
	public void addAlternateCriteria(String criteria) {
		if( matchCriteriaAlternativies == null ) matchCriteriaAlternativies = new Vector();
		matchCriteriaAlternativies.add(criteria);
	}

	public String getAlternateCriteria(int index) {
		return  (String) matchCriteriaAlternativies.elementAt(index);
	}

	public int getNumberOfAlternateCriteria() {
		if( matchCriteriaAlternativies == null ) {
			return 0;
		} else {
			return  matchCriteriaAlternativies.size();
		}
	}

	public void clearAlternateCriteria() {
		if( matchCriteriaAlternativies != null ) matchCriteriaAlternativies.removeAllElements();
	}

/**
 * Retrieves the match criteria.
 * <p>PostCondition: The match criteria that is used for the match.</p>
 * @return Returns the match criteria.
 */
	public String getMatchCriteria() {
		return matchCriteria;
	}

/**
 * Retrieves the match criteria in where statement format.
 * <p>PostCondition: The matching criteria will be returned</p>
 * @param column The column name.
 * @return Returns the matching criteria.
 */
	public String getPreparedValue(String column) {
		return getWhereSatement(column);
	}

/**
 * Retrieves the match criteria in where statement format with UPPERCASE option.
 * <p>PostCondition: A SQL formatted string will be returned with the column name
 * and the matching criteria.</p>
 * @param column The column name.
 * @param setToUpperCare True if strings are to be UPPERCASE and false otherwise.
 * @return Returns the where clause formatted matching criteria.
 */
	public String getPreparedValue(String column, boolean setToUpperCare){
		try {
			if(setToUpperCare){
				return getWhereSatement(column).toUpperCase();
			}else{
				return getWhereSatement(column);
			}//endif
		}catch(NullPointerException npe){
			return null;
		}//endtry
	}

/*
 * Builds the where clause condition for the given column, or null when all records match.
 */
	private String getWhereSatement(String column){
		if ( matchType == ALL_RECORDS ) return null;

		// Alternate criteria are not used when the match type is BETWEEN
		if ( matchType == BETWEEN ) clearAlternateCriteria();

		//****************************************
		// Add Actual Mach to Alternate Criteria
		//****************************************
		addAlternateCriteria(matchCriteria);
		int nbr = matchCriteriaAlternativies.size();
		try {

		//**************************************************************
		// If there are Alternate Criteria and the match type is equals
		//**************************************************************
		if ( nbr > 1 && matchType == EQUALS ) return getInSatementForEqual(column);

		//**************************************************************
		// Otherwise build one condition per criteria value joined by OR
		//**************************************************************
		StringBuffer sb = new StringBuffer(" ");
		if ( nbr > 1 ) sb.append("(");
		for( int z = 0; z < nbr; z++){
			if(z > 0) sb.append(" OR ");
			sb.append(" ( ");
			sb.append(column);
			sb.append(" ");
			switch(matchType){
				case EQUALS: 				sb.append("= "); break;
				case GREATER_THAN: 			sb.append("> "); break;
				case GREATER_THAN_EQUAL_TO: sb.append(">= "); break;
				case LESS_THAN: 			sb.append("< "); break;
				case LESS_THAN_EQUAL_TO: 	sb.append("<= "); break;
				case BETWEEN: 				sb.append("BETWEEN "); break;
				default:					sb.append("LIKE "); break;
			}
			if ( dataType == ALPHANUMERIC ) sb.append("'");
			switch(matchType){
				case ENDS_WITH:	sb.append("%"); break;
				case CONTAINS : sb.append("%"); break;
				default:
			}
			if ( dataType == ALPHANUMERIC ) {
				sb.append(getAdjustedStrings((String)matchCriteriaAlternativies.get(z)));
			} else {
				sb.append(getNumericValue((String)matchCriteriaAlternativies.get(z)));
			}
			switch(matchType){
				case STARTS_WITH:	sb.append("%"); break;
				case CONTAINS : sb.append("%"); break;
				default:
			}
			if ( dataType == ALPHANUMERIC ) sb.append("'");
			if ( matchType == BETWEEN ) {
				sb.append( " AND " );
				if ( dataType == ALPHANUMERIC ) sb.append("'");
				if ( dataType == ALPHANUMERIC ) {
					sb.append(getAdjustedStrings(matchCriteriaTo));
				} else {
					sb.append(getNumericValue(matchCriteriaTo));
				}
				if ( dataType == ALPHANUMERIC ) sb.append("'");
			}
			sb.append(" )");
		}
		if ( nbr > 1 ) sb.append(" )");
		matchCriteriaAlternativies.removeElementAt(nbr - 1);
		return sb.append(" ").toString();
		} catch (RuntimeException e) {
			matchCriteriaAlternativies.removeElementAt(nbr - 1);
			throw e;
		}
	}

	// Builds an IN clause covering the match criteria and all alternates.
	private String getInSatementForEqual(String column) {
		StringBuffer sb = new StringBuffer(" ");

		int nbr = matchCriteriaAlternativies.size();
		sb.append(" (");
		sb.append(column);
		sb.append(" IN (");
		for( int z = 0; z < nbr; z++){
			if( z > 0 ) sb.append(",");
			if( dataType == ALPHANUMERIC ) sb.append("'");
			if ( dataType == ALPHANUMERIC ) {
				sb.append(getAdjustedStrings((String)matchCriteriaAlternativies.get(z)));
			} else {
				sb.append(getNumericValue((String)matchCriteriaAlternativies.get(z)));
			}
			if( dataType == ALPHANUMERIC ) sb.append("'");
		}
		sb.append(" )");
		matchCriteriaAlternativies.removeElementAt(nbr - 1);
		return sb.append(" ) ").toString();
	}

/**
 * Retrieves the match To Criteria. Used for Between Narratives
 * @return Returns the match To Criteria if set to between.
 */
	public String getMatchCriteriaTo() {
		return matchCriteriaTo;
	}

/**
 * Sets the match To Criteria. Sets the match type to between
 * also.
 * @param matchCriteriaTo The value to search TO if the match type
 * Between has been set.
 */
	public void setMatchCriteriaTo(String matchCriteriaTo) {
		this.matchCriteriaTo = matchCriteriaTo;
		this.matchType = SimpleMatchingCriteria.BETWEEN;
	}

/**
 * Checks to see if the criteria has been set.<br>
 * @return True if set and false if not.
 */
	public boolean set(){
		if (matchType == ALL_RECORDS) return false;
		if (matchCriteria == null) return false;
		return true;
	}

/**
 * Pads the matching criteria on the left to achieve the desired length.
 * @param ch The character to be placed at the beginning of the sting.
 * @param length The final length to achieve.
 */
	public void padLeft(char ch, int length) {
		if ( matchCriteria != null ) matchCriteria = com.telbemex.base.string.StringUtility.padLeft(this.matchCriteria, ch, length);
		if ( matchCriteriaTo != null ) matchCriteriaTo = com.telbemex.base.string.StringUtility.padLeft(this.matchCriteriaTo, ch, length);
		if ( this.getNumberOfAlternateCriteria() > 0 ) {
			Vector tmp = new Vector();
			for( int x = 0; x < this.getNumberOfAlternateCriteria(); x++ ) {
				tmp.add(com.telbemex.base.string.StringUtility.padLeft(this.getAlternateCriteria(x), ch, length));
			}
			matchCriteriaAlternativies = tmp;
		}
	}

/**
 * Pads the matching criteria on the right to achieve the desired length.
 * @param ch The character to be placed at the end of the sting.
 * @param length The final length to achieve.
 */
	public void padRight(char ch, int length) {
		if ( matchCriteria != null )
			matchCriteria = com.telbemex.base.string.StringUtility.padRight(this.matchCriteria, ch, length);
		if ( matchCriteriaTo != null ) 
			matchCriteriaTo = com.telbemex.base.string.StringUtility.padRight(this.matchCriteriaTo, ch, length);
		if ( this.getNumberOfAlternateCriteria() > 0 ) {
			Vector tmp = new Vector();
			for( int x = 0; x < this.getNumberOfAlternateCriteria(); x++ ) {
				tmp.add(com.telbemex.base.string.StringUtility.padRight(this.getAlternateCriteria(x), ch, length));
			}
			matchCriteriaAlternativies = tmp;
		}
	}

	private String replace( String inString, String findString, String replaceString ) {
		int s=0;
		int e=0;
		int l = findString.length();
		StringBuffer result = new StringBuffer();

		while ((e=inString.indexOf(findString,s)) >= 0) {
			result.append(inString.substring(s,e));
			result.append(replaceString);
			s = e+l;
		}
		result.append(inString.substring(s));
		return result.toString();
	}

	// Numeric values are placed unquoted, so they must parse as a number.
	private String getNumericValue( String columnValue ) {
		if ( columnValue == null ) return columnValue;
		new java.math.BigDecimal(columnValue.trim());
		return columnValue;
	}

	// Doubles single quotes unless every quote in the value is already doubled.
	private String getAdjustedStrings( String columnValue ) {
		if ( columnValue == null ) return columnValue;
		if ( columnValue.indexOf("'") > -1 && columnValue.replace("''", "").indexOf("'") > -1 ) return replace( columnValue, "'", "''" );
		return columnValue;
	}//end getAdjustedString

}
