package com.telbemex.base.businessrule.reports;

import com.telbemex.base.processdefinition.implementation.ReportInformationInterface;

/**
 * <code>VariableInfoBO</code> describes a variable that is used by
 * a business rule or autoactivity, for reporting.<br>
 * <P>
 * This is initialized with the following:
 * <ul>
 * <li>name of the variable  
 * <li>report information about the rule or adapter using it
 * </ul>
 */
public class VariableInfoBO {

    private String variableName;
    /**
     * Supplies the name, version and revision of the rule or adapter that uses the variable.
     */
    private ReportInformationInterface variableInfo;

	/**
	 * Constructor.
	 * 
	 ***************************************************************
	 */

	public VariableInfoBO() {
	}
	
    public VariableInfoBO(String inVariableName, ReportInformationInterface inVariableInfo) {
        // Either argument may be null here. toReadableString needs inVariableInfo to be non-null.
        this.variableName = inVariableName;
        this.variableInfo = inVariableInfo;
    }

	// ----------------------------------------------
	//   Public Method Definitions
	// ----------------------------------------------

	/**
     * getVariableInfo
	 ***************************************************************
     * <p></p>Returns the value of the attribute called variableInfo.</p>
     * 
	 * @return  ReportInformationInterface
	 * 
	 ***************************************************************
	 */

	public ReportInformationInterface getVariableInfo() {

		return variableInfo;

	} // End getVariableInfo

	/**
     * getVariableName
	 ***************************************************************
     * <p></p>Returns the value of the attribute called variableName.</p>
     * 
	 * @return  java.lang.String
	 * 
	 ***************************************************************
	 */

	public String getVariableName() {

		return variableName;

	} // End getVariableName

	/**
     * setVariableInfo
	 ***************************************************************
     * <p></p>Sets the attribute called variableInfo to a value.</p>
     * 
	 * @param  variableInfo
	 ***************************************************************
	 */

    public void setVariableInfo(ReportInformationInterface variableInfo) {

        this.variableInfo = variableInfo;

    } // End setVariableInfo
	
	/**
     * setVariableName
	 ***************************************************************
     * <p></p>Sets the attribute called variableName to a value.</p>
     * 
	 * @param  variableName
	 ***************************************************************
	 */

	public void setVariableName(String variableName) {

		this.variableName = variableName;

	} // End setVariableName


    /**
     * The output is four bracketed fields, e.g. "[amount][RuleA][1][0]". variableInfo must be set;
     * a null variableName is written as "null".
     */
    public String toReadableString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(this.variableName);
        sb.append("]");
        sb.append("[");
        sb.append(this.variableInfo.getName());
        sb.append("]");
        sb.append("[");
        sb.append(this.variableInfo.getVersion());
        sb.append("]");
        sb.append("[");
        sb.append(this.variableInfo.getRevision());
        sb.append("]");
        return sb.toString();
    } // End toReadableString
}
