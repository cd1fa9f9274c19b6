package com.telbemex.base.processdefinition.xml;

import java.util.Comparator;

//a custom Comparator class to enable sorting this bean by name.
public class ProcessDefinitionComparatorByName implements Comparator {
    /**
     * Orders ProcessDefinitionEntity objects by name, ignoring case; other argument types throw
     * ClassCastException.
     */
    public int compare(Object p1,Object p2) {
        ProcessDefinitionEntity p1a = (ProcessDefinitionEntity)p1;
        ProcessDefinitionEntity p2a = (ProcessDefinitionEntity)p2;
        return p1a.getProcessDefinitionName().compareToIgnoreCase(p2a.getProcessDefinitionName());
    }
}
