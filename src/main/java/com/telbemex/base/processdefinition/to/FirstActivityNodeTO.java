/*
 * Holds the identity of a first activity node, namely a node name plus the process definition
 * name, version and revision it belongs to. ProcessTrailTO creates one for every trail and
 * compares these four strings, ignoring case, with its current node and process.
 */
package com.telbemex.base.processdefinition.to;

import java.io.Serializable;

public class FirstActivityNodeTO implements Serializable {

    // node attributes
    private String nodeName           = "";
    /**
     * All four strings start empty rather than null, so a fresh record matches only a trail whose
     * node name and process values are also empty strings.
     */
    private String processDefinitionName = "";
    private String processDefinitionVersion = "";
    private String processDefinitionRevision = "";
    /**
     * Starts true, and only setEmpty changes it.
     */
    private boolean empty = true;

    public boolean isEmpty() {
        return empty;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    public String getProcessDefinitionRevision() {
        return processDefinitionRevision;
    }

    public String getProcessDefinitionVersion() {
        return processDefinitionVersion;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setProcessDefinitionRevision(String processDefinitionRevision) {
        this.processDefinitionRevision = processDefinitionRevision;
    }

    public void setProcessDefinitionVersion(String processDefinitionVersion) {
        this.processDefinitionVersion = processDefinitionVersion;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
