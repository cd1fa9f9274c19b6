package com.telbemex.base.businessrule.utilities;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <code>BusinessRuleSelector</code> class constructs a business rule xml
 * instance (business rule call) given a business rule name and a parameters
 * list (variable values)
 */

public class BusinessRuleSelector {

	/**
	 * Created once per selector. build clears it before appending, so each build call
	 * yields a single selector.
	 */
	private StringBuffer selector = new StringBuffer();
	
	private Collection parameters; //array list
	private String ruleName;
	private String ruleVersion;
	private String ruleRevision;
    private String ruleLongName;

	/**
	 * constructor
	 * 
	 */
	public BusinessRuleSelector(String ruleName, String ruleVersion, String ruleRevision)
	{
		this.ruleName = ruleName;
		this.ruleVersion = ruleVersion;
		this.ruleRevision = ruleRevision;
        this.ruleLongName = FrameWorkUtils.getLongName(ruleName, ruleVersion, ruleRevision);
		parameters = new ArrayList();
	}
	
	/**
	 * build
	 * <P> constructs a rule xml selector using a name and 0 to N parameters
	 * 
	 * @return String  xml
	 */
	public String build()
	{
		selector.setLength(0);
		selector.append(Configurator.getString("SELECTOR_START"));
		selector.append(Configurator.getString("SELECTOR_NAME_START"));
		selector.append(ruleName);
		selector.append(Configurator.getString("SELECTOR_NAME_END"));
	
		// An empty version or revision leaves its element out. A null version or revision throws
		// NullPointerException here.
		if (!ruleVersion.equals("")){
			selector.append(Configurator.getString("SELECTOR_VERSION_START"));
			selector.append(ruleVersion);
			selector.append(Configurator.getString("SELECTOR_VERSION_END"));
		}
		
		if (!ruleRevision.equals("")){
			selector.append(Configurator.getString("SELECTOR_REVISION_START"));
			selector.append(ruleRevision);
			selector.append(Configurator.getString("SELECTOR_REVISION_END"));
		}
		
		selector.append(Configurator.getString("SELECTOR_END"));

		selector.append(Configurator.getString("SELECTOR_RULE_INPUT_START"));
		
		selector.append(Configurator.getString("SELECTOR_INPUT_START"));
		
		// With no parameters the operand wrapper is omitted, and the input start and end tags are
		// written with nothing between them.
		if (parameters.size() > 0){
			selector.append(Configurator.getString("SELECTOR_OPERAND_START"));
			
			for (Iterator i = parameters.iterator(); i.hasNext(); ){
				BusinessRuleParameter parameter = (BusinessRuleParameter)i.next();

				// Parameter names become element names without escaping. Only values are escaped,
				// e.g. a<b becomes a&lt;b.
				selector.append("<");
				selector.append(parameter.getName());
				selector.append(">");
				selector.append(StringEscapeUtils.escapeXml(String.valueOf(parameter.getValue())));
				selector.append("</");
				selector.append(parameter.getName());
				selector.append(">");
			}
			
			selector.append(Configurator.getString("SELECTOR_OPERAND_END"));
		}
		
		selector.append(Configurator.getString("SELECTOR_INPUT_END"));
		
		selector.append(Configurator.getString("SELECTOR_RULE_INPUT_END"));
		
		return selector.toString();
	}


	/**
	 * get
	 * <p> returns business rule XML stored in class variable
	 * 
	 * @return String
	 */
	public String get()
	{
		// Returns whatever build has appended so far, which is empty before build runs.
		return selector.toString();
	}


	/**
	 * getParameters
	 * <P> returns the business rule parameters
	 * 
	 * @return Collection array list
	 */
	public Collection getParameters()
	{
		// Returns the live list, so anything added through it reaches the built selector.
		return parameters;
	}

    
    /**
	 * addParameter
	 * <P> adds to the business rule parameter list
	 * 
	 */
	public void addParameter(BusinessRuleParameter parameter)
	{
		parameters.add(parameter);
	}
    /**
     * getRuleLongName
     * 
     * @return ruleLongName String
     */
    public String getRuleLongName(){
        return this.ruleLongName;
    }
}
