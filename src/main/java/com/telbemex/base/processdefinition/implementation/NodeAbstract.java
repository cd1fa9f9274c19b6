package com.telbemex.base.processdefinition.implementation;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Shared state for every node type. Subclasses are Serializable through this class, so anything
 * put in nodeLinks must also be serializable for a node to serialize.
 */
public abstract class NodeAbstract implements Serializable {
    private String   nodeName;
    private String   nodeSubClass;
    private String   nodeType;
    private Hashtable    nodeLinks;

    public NodeAbstract() {
        // Initial capacity 10 with load factor 10, so the table only rehashes once it holds more
        // than 10 × 10 = 100 links. Hashtable rejects null keys and values.
        setNodeLinks(new Hashtable(10,10));
    }

    /**
     * Getter for property nodeName.
     * @return Value of property nodeName.
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Getter for property nodeType.
     * @return Value of property nodeType.
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * Setter for property nodeName.
     * @param nodeName New value of property nodeName.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Setter for property nodeType.
     * @param nodeType New value of property nodeType.
     */
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Getter for property nodeSubClass.
     * @return Value of property nodeSubClass.
     */
    public String getNodeSubClass() {
        return nodeSubClass;
    }

    /**
     * Setter for property nodeSubClass.
     * @param nodeSubClass New value of property nodeSubClass.
     */
    public void setNodeSubClass(String nodeSubClass) {
        this.nodeSubClass = nodeSubClass;
    }

    /**
     * Getter for property nodeLinks.
     * @return Value of property nodeLinks.
     */
    public Hashtable getNodeLinks() {
        return nodeLinks;
    }

    /**
     * Setter for property nodeLinks.
     * @param nodeLinks New value of property nodeLinks.
     */
    public void setNodeLinks(Hashtable nodeLinks) {
        this.nodeLinks = nodeLinks;
    }

}
