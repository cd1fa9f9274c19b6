/*
 * Builds a list with one BusinessRuleListBO per rule definition currently cached, each carrying
 * that rule's name, version and revision.
 */
package com.telbemex.base.businessrule.reports;

import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class BusinessRuleReport {
    
    public List getRuleList() {
    	
    	BusinessRuleCache brc = BusinessRuleCache.getInstance();
    	BusinessRuleEntityTO bre = null; 
    	ArrayList ruleList = new ArrayList();
    	
    	// Hashtable order is unspecified, so the list comes back unsorted; an empty cache yields
    	// an empty list.
    	Enumeration en = brc.getBusinessRuleData().elements();
    	
    	while (en.hasMoreElements()){
	    	bre = (BusinessRuleEntityTO) en.nextElement();
    		ruleList.add(new BusinessRuleListBO(bre.getName(), bre.getVersion(), bre.getRevision()));
	    }
        
        return ruleList;
    }

    
} // End class BusinessRuleReport
