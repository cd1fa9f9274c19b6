package com.telbemex.base.businessrule.utilities;

import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;

import java.util.Comparator;

/**
 * <code>BusinessRuleDefinitionComparatorByName</code> orders business rule
 * definitions by name.
 */

public class BusinessRuleDefinitionComparatorByName
	implements Comparator {

	// ----------------------------------------------
	// Public Method Definitions
	// ----------------------------------------------
	
    /**
    * <code>compare</code>
    * compares the names of two business rule defs,
    *	 ignoring case
    * 
    * @param	o1 - BusinessRuleEntityTO
    * 			o2 - BusinessRuleEntityTO
    * @throws java.lang.ClassCastException
    * @return int
    */
	public int compare(Object o1, Object o2) {
		BusinessRuleEntityTO p1 = (BusinessRuleEntityTO)o1;
		BusinessRuleEntityTO p2 = (BusinessRuleEntityTO)o2;
		
		// Both names must be non-null. Names equal apart from case, such as "rule" and "Rule",
		// compare as 0.
		return p1.getName().compareToIgnoreCase(p2.getName());
	}
} // End class BusinessRuleDefinitionComparatorByName
