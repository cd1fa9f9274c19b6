/*
 * Holds an automated activity node: its parameter table, adapter name and version, and a
 * completion options table, beside the inherited name, type, subclass and link table.
 * UserCodeAbstract.getVariables takes a node of this type.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.util.Hashtable;

public class AutoActivityNode extends NodeAbstract implements NodeInterface, Serializable {
    /**
     * Assigned by reference from the constructor argument or setter, so the caller's table is the
     * one this node holds.
     */
    private Hashtable parameters;
    /**
     * Adapter name and version are not set by either constructor and stay null until their setters
     * are called.
     */
    private String adapterName;
    private String adapterVersion;
    private Hashtable completionOptions;

    /**
     * Leaves every field null, completionOptions included, unlike the four-argument constructor.
     */
    public AutoActivityNode() {
    }

    public AutoActivityNode(String inName, String inType, String inSubClass, Hashtable inParameters) {
        setNodeName(inName);
        setNodeType(inType);
        setNodeSubClass(inSubClass);
        setParameters(inParameters);
        // The constructor takes no argument for completion options, so it always starts a fresh
        // empty table; with capacity 10 and load factor 10 the first rehash comes at 10 × 10 = 100
        // entries.
        setCompletionOptions(new Hashtable(10,10));
    }

    public String getAdapterName() {
        return adapterName;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public Hashtable getParameters() {
        return parameters;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    public void setAdapterVersion(String adapterVersion) {
        this.adapterVersion = adapterVersion;
    }

    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }

    public Hashtable getCompletionOptions() {
        return completionOptions;
    }

    public void setCompletionOptions(Hashtable completionOptions) {
        this.completionOptions = completionOptions;
    }  
}
