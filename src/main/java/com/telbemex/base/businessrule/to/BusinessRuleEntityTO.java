package com.telbemex.base.businessrule.to;

import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <code>BusinessRuleEntityTO</code>  is a transfer object that contains
 * the business rule description of a business rule.
 */
public class BusinessRuleEntityTO 
	implements Serializable{

	/************************************************************   
	 * Member Variables
	 ***********************************************************/
	private String name = null;
	private String version = null;
	private String revision = null;
	private String definition = null;
	/**
	 * Holds the variable names the rule binds, set by BusinessRuleTransmuter.format. It stays null
	 * until set.
	 */
	private ArrayList boundData = null;

	/**
	 * getDefinition
	 * Returns the value of the attribute called definition.
	 * @return java.lang.String
	 */
	public String getDefinition() {
		return definition;
	}
	
	/**
	 * getName
	 * Returns the value of the attribute called name.
	 * @return java.lang.String
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * getRevision
	 * Returns the value of the attribute called revision.
	 * @return java.lang.String
	 */
	public String getRevision() {
		return revision;
	}
	
	/**
	 * getVersion
	 * Returns the value of the attribute called version.
	 * @return java.lang.String
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * setDefinition
	 * Sets the attribute called definition to a value.
	 * @param  definition
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	/**
	 * setName
	 * Sets the attribute called name to a value.
	 * @param  name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * setRevision
	 * Sets the attribute called revision to a value.
	 * @param  revision
	 */
	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	/**
	 * setVersion
	 * Sets the attribute called version to a value.
	 * @param  version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * getBoundData
	 * Returns the collection of bound variable names for the business rule.
	 * @return java.util.ArrayList
	 */
	public ArrayList getBoundData() {
		return boundData;
	}
	
	/**
	 * setBoundData
	 * Sets the attribute called boundData to a value.
	 * @param  boundData
	 */
	public void setBoundData(ArrayList boundData) {
		this.boundData = boundData;
	}
	
	/**
	 * getBusinessRuleLongName
	 * Returns the business rule long name.
	 * @return String
	 */
    public String getBusinessRuleLongName(){
		// This long name is the key the evaluator and the report use to find the rule in
		// BusinessRuleCache.
		return FrameWorkUtils.getLongName(this.name, this.version, this.revision);
    }
    
	/**
     * toString
	 * <p> Returns a String listing each declared field with its value.
	 * </p>
     * 
     * @return java.lang.String
	 ***************************************************************
	 */
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		// Lists only fields declared in this class, walked from last to first; their order is
		// whatever reflection returns. Private fields are readable here because the access is from
		// the declaring class.
		Field[] fields = this.getClass().getDeclaredFields();
		for (int i = fields.length - 1; i >= 0; i--) {
			sb.append("[");
			sb.append(fields[i].getName());
			sb.append("=");
			fields[i].getType();
			Field f = fields[i];
			try {
				// If access failed, the value would be left out but its name and brackets would
				// still be written.
				sb.append(f.get(this));
			} catch (IllegalAccessException ex) {
			}
			sb.append("]");
		}
		return sb.toString();
	}

} // End class BusinessRuleEntityTO
