/*
 * Tracks where a running process stands: its name, version, revision and pid, whether it runs as a
 * subprocess, the node being executed and a record of its first activity node. The three-argument
 * constructor resolves the pid by looking the long name up in the shared ProcessDefinitionsCache.
 * The other constructors take the pid as given or leave it empty. setProcessCurrentNode must be
 * called before the node name, node type or first-activity methods are used, because they call
 * that node directly.
 */
package com.telbemex.base.processdefinition.to;

import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ProcessTrailTO implements Serializable {

    private String processName;
    private String processVersion;
    private String processRevision;
    private String processPid;
    private boolean processSubprocess;

    // first executable processing node attributes
    private FirstActivityNodeTO firstActivityNode;

    private NodeInterface processCurrentNode;

    /**
     * Starts with empty strings rather than null, so the equalsIgnoreCase calls made on these
     * fields in isFirstActivityNode do not fail while they are unset.
     */
    public ProcessTrailTO() {
        processName = "";
        processVersion = "";
        processRevision = "";
        processPid = "";
        processSubprocess = false;
        firstActivityNode = new FirstActivityNodeTO();
    }

    public ProcessTrailTO(String inProcessName, String inProcessVersion, String inProcessRevision, String inPid) {
        processName = inProcessName;
        processVersion = inProcessVersion;
        processRevision = inProcessRevision;
        processPid = inPid;
        processSubprocess = false;
        firstActivityNode = new FirstActivityNodeTO();
    }

    /**
     * This is the only constructor that consults the cache. It throws ApiException when no
     * definition is registered under the long name built from the three arguments.
     */
    public ProcessTrailTO(String inProcessName, String inProcessVersion, String inProcessRevision)
    throws ApiException {

        this.processName = inProcessName;
        processVersion = inProcessVersion;
        processRevision = inProcessRevision;

        // get process definitions cache
        ProcessDefinitionsCache cache = ProcessDefinitionsCache.getInstance();
        ProcessDefinitionsTO pds = cache.getProcessDefinitions();

        // get name of process
        String processName = FrameWorkUtils.getLongName(inProcessName, inProcessVersion, inProcessRevision);

        // look up process name in the process definitions
        ProcessDefinitionTO processDef = (ProcessDefinitionTO) pds.getProcessDefinitions().get(processName);
        if (processDef == null) {
            throw new ApiException("Process definition not found for process name: " + processName);
        }

        processPid = processDef.getPid();
        processSubprocess = false;
        firstActivityNode = new FirstActivityNodeTO();

    }

    public String getProcessLongName() {
        return FrameWorkUtils.getLongName(processName, processVersion, processRevision);
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName( String string ) {
        processName = string;
    }

    public String getProcessRevision() {
        return processRevision;
    }

    public void setProcessRevision(String processRevision) {
        this.processRevision = processRevision;
    }

    public String getProcessVersion() {
        return processVersion;
    }

    public void setProcessVersion(String processVersion) {
        this.processVersion = processVersion;
    }

    /**
     * Delegates to the current node, so it throws NullPointerException until setProcessCurrentNode
     * has been given a node.
     */
    public String getProcessNodeType() {
        return processCurrentNode.getNodeType();
    }

    public String getProcessNodeName() {
        return processCurrentNode.getNodeName();
    }

    public NodeInterface getProcessCurrentNode() {
        return processCurrentNode;
    }

    public void setProcessCurrentNode( NodeInterface nodeInterface ) {
        processCurrentNode = nodeInterface;
    }

    public String getProcessPid() {
        return processPid;
    }

    public void setProcessPid(String processPid) {
        this.processPid = processPid;
    }

    public boolean isProcessSubprocess() {
        return processSubprocess;
    }

    public void setProcessSubprocess(boolean processSubprocess) {
        this.processSubprocess = processSubprocess;
    }

    /**
     * Builds the same reflective dump as NodeDataTO. The firstActivityNode entry prints through
     * the default Object.toString, because FirstActivityNodeTO defines none.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        Field[] fields = this.getClass().getDeclaredFields();

        for (int i=fields.length-1; i>=0; i--) {
            sb.append("[");
            sb.append(fields[i].getName());
            sb.append("=");
            fields[i].getType();
            Field field = fields[i];
            try {
                sb.append(field.get(this));
            } catch (IllegalAccessException e) {

            }
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Returns true only when all four pairs match, ignoring case: the current node name with the
     * recorded node name, and the process name, version and revision with the recorded definition
     * values. For example, a current node 'Review' against a recorded 'review' in the same process
     * gives true, while a differing revision gives false.
     */
    public boolean isFirstActivityNode() {
        if (processCurrentNode.getNodeName().equalsIgnoreCase(firstActivityNode.getNodeName()) &&
                processName.equalsIgnoreCase(firstActivityNode.getProcessDefinitionName()) &&
                processVersion.equalsIgnoreCase(firstActivityNode.getProcessDefinitionVersion()) &&
                processRevision.equalsIgnoreCase(firstActivityNode.getProcessDefinitionRevision())) {
            return true;
        }
        return false;
    }

    public FirstActivityNodeTO getFirstActivityNode() {
        return firstActivityNode;
    }

    public void setFirstActivityNode(FirstActivityNodeTO firstActivityNode) {
        this.firstActivityNode = firstActivityNode;
    }
}
