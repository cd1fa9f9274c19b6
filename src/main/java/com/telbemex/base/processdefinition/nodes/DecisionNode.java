/*
 * Holds a decision node: completion options plus the name, version and revision of the business
 * rule it refers to, and a rule mapping table. getBusinessRuleLongName joins the three rule parts
 * through FrameWorkUtils.getLongName, and NodeReport reads the same three parts into a RuleInfo.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.util.Hashtable;

public class DecisionNode extends NodeAbstract implements NodeInterface, Serializable {
    private Hashtable completionOptions;
    private String ruleName;
    private String ruleVersion;
    private String ruleRevision;
    /**
     * Stored as passed, null included; only completionOptions gets a default in the full
     * constructor.
     */
    private Hashtable ruleMapping;

    /**
     * Leaves every field null, completionOptions included, since the default below is applied only
     * in the eight-argument constructor.
     */
    public DecisionNode() {
    }

    /**
     * @param inName
     * @param inType
     * @param inSubClass
     * @param inCompletionOptions
     * @param inRuleName
     * @param inRuleVersion
     * @param inRuleRevision
     * @param inRuleMapping
     */
    public DecisionNode(String inName, String inType, String inSubClass, Hashtable inCompletionOptions, String inRuleName, String inRuleVersion, String inRuleRevision, Hashtable inRuleMapping) {
        setNodeName(inName);
        setNodeType(inType);
        setNodeSubClass(inSubClass);
        setCompletionOptions(inCompletionOptions);
        setRuleName(inRuleName);
        setRuleVersion(inRuleVersion);
        setRuleRevision(inRuleRevision);
        setRuleMapping(inRuleMapping);
        // Checked after all setters have run, so a null inCompletionOptions becomes an empty table
        // with capacity 10 and load factor 10, while a non-null table is kept as the caller's own
        // instance.
        if (completionOptions == null) {
            setCompletionOptions(new Hashtable(10,10));
        }
    }

    public Hashtable getCompletionOptions() {
        return completionOptions;
    }

    public Hashtable getRuleMapping() {
        return ruleMapping;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleRevision() {
        return ruleRevision;
    }

    public String getRuleVersion() {
        return ruleVersion;
    }

    public void setCompletionOptions(Hashtable completionOptions) {
        this.completionOptions = completionOptions;
    }

    public void setRuleMapping(Hashtable ruleMapping) {
        this.ruleMapping = ruleMapping;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleRevision(String ruleRevision) {
        this.ruleRevision = ruleRevision;
    }

    public void setRuleVersion(String ruleVersion) {
        this.ruleVersion = ruleVersion;
    }
    
	/**
	 * getBusinessRuleLongName - Get the long name of the Business rule,
	 * built from its name, version and revision.
	 * @return
	 */
	public String getBusinessRuleLongName() {
		// Reads the fields directly, so any part still null from the no-argument constructor goes
		// to getLongName as null.
		return FrameWorkUtils.getLongName(this.ruleName, this.ruleVersion, this.ruleRevision);
	}
}
