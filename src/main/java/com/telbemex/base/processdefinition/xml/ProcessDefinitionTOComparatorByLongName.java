/*
 * Orders ProcessDefinitionTO objects by long name, ignoring case, for sorting; any other argument
 * type fails the cast with ClassCastException.
 */
package com.telbemex.base.processdefinition.xml;

import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;

import java.util.Comparator;

public class ProcessDefinitionTOComparatorByLongName implements Comparator {
    public int compare(Object p1,Object p2) {
        ProcessDefinitionTO p1a = (ProcessDefinitionTO)p1;
        ProcessDefinitionTO p2a = (ProcessDefinitionTO)p2;
	return p1a.getProcessLongName().compareToIgnoreCase(p2a.getProcessLongName());
    }
}
