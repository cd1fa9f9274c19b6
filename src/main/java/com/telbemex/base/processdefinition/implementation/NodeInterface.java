/*
 * Declares the name, type and link-table accessors that NodeAbstract already implements, so each
 * node class satisfies it through inheritance.
 */
package com.telbemex.base.processdefinition.implementation;

import java.util.Hashtable;

public interface NodeInterface {

    public String getNodeName();
    
    public String getNodeType();
    
    public Hashtable getNodeLinks();

    public void setNodeName(String nodeName);

    public void setNodeType(String nodeType);

    public void setNodeLinks(Hashtable nodeLinks);
}
