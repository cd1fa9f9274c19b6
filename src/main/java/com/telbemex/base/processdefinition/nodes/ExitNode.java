/*
 * Holds an exit node's completion options beside the inherited name, type, subclass and link
 * table.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.util.Hashtable;

public class ExitNode extends NodeAbstract implements NodeInterface, Serializable {
    /**
     * Kept as passed, with no copy; a null argument leaves it null, unlike DecisionNode, which
     * substitutes an empty table.
     */
    private Hashtable completionOptions;

    /**
     * Leaves completionOptions null until setCompletionOptions is called.
     */
    public ExitNode() {
    }

    /**
     * @param inName
     * @param inType
     * @param inSubClass
     * @param inCompletionOptions
     */
    public ExitNode(String inName, String inType, String inSubClass, Hashtable inCompletionOptions) {
        setNodeName(inName);
        setNodeType(inType);
        setNodeSubClass(inSubClass);
        setCompletionOptions(inCompletionOptions);
    }

    public Hashtable getCompletionOptions() {
        return completionOptions;
    }

    public void setCompletionOptions(Hashtable completionOptions) {
        this.completionOptions = completionOptions;
    }
}
