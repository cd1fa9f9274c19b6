/*
 * Holds a subprocess node: the name, version, revision, type and entry node of the process it
 * calls, plus an output table. getProcessLongName joins name, version and revision through
 * FrameWorkUtils.getLongName, and NodeReport uses that long name to look up and walk the called
 * process definition.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.util.Hashtable;

public class SubprocessNode extends NodeAbstract implements NodeInterface, Serializable {
    private Hashtable completionOptions;
    private String processName;
    private String processVersion;
    private String processRevision;
    private String processType;
    private String processEntryNode;
    private Hashtable processoutput;

    /**
     * Leaves every field null, both tables included.
     */
    public SubprocessNode() {
    }

    /**
     * @param inName
     * @param inType
     * @param inSubClass
     * @param inProcessOutput
     */
    public SubprocessNode(String inName, String inType, String inSubClass,Hashtable inProcessOutput) {
        // The constructor sets no process name, version, revision, type or entry node; these stay
        // null until their setters run, and getProcessLongName passes them on as they are.
        setNodeName(inName);
        setNodeType(inType);
        setNodeSubClass(inSubClass);
        setProcessoutput(inProcessOutput);
        // The same inProcessOutput reference goes into both processoutput and completionOptions,
        // so an entry added through either getter's table shows in the other until one setter
        // replaces its table.
        setCompletionOptions(inProcessOutput);
    }

    public Hashtable getCompletionOptions() {
        return completionOptions;
    }

    public String getProcessEntryNode() {
        return processEntryNode;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessRevision() {
        return processRevision;
    }

    public String getProcessVersion() {
        return processVersion;
    }

    public void setCompletionOptions(Hashtable completionOptions) {
        this.completionOptions = completionOptions;
    }

    public void setProcessEntryNode(String processEntryNode) {
        this.processEntryNode = processEntryNode;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessRevision(String processRevision) {
        this.processRevision = processRevision;
    }

    public void setProcessVersion(String processVersion) {
        this.processVersion = processVersion;
    }

    public Hashtable getProcessoutput() {
        return processoutput;
    }

    public void setProcessoutput(Hashtable hashtable) {
        processoutput = hashtable;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }
    
	/**
	 * getProcessLongName - get the long name of the process,
	 * built from its name, version and revision.
	 * @return
	 */
	public String getProcessLongName() {
		// Reads the fields directly; NodeReport passes this result back into getNodeInfo as the
		// key into the process definitions table.
		return FrameWorkUtils.getLongName(this.processName, this.processVersion, this.processRevision);
	}
}
