/*
 * Holds an activity node's completion options and a distribution option beside the name, type,
 * subclass and link table inherited from NodeAbstract. Both constructors leave the link table as
 * the empty one NodeAbstract's constructor creates.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;
import java.util.Hashtable;

public class ActivityNode extends NodeAbstract implements NodeInterface, Serializable  {
    /**
     * Stored as the constructor or setter passes it, with no copy; a null argument leaves it null,
     * unlike DecisionNode, which substitutes an empty table.
     */
    private Hashtable         completionOptions;
    private String       distriputionOption;

    /**
     * Leaves both fields null, for callers that fill the node through setters.
     */
    public ActivityNode() {
    }

    /**
     * @param inName
     * @param inType
     * @param inSubClass
     * @param inCompletionOptions
     */
    public ActivityNode(String inName, String inType, String inSubClass,
 Hashtable inCompletionOptions) {
        // distriputionOption is not set here and stays null until setDistriputionOption is called.
        setNodeName(inName);
        setNodeType(inType);
        setNodeSubClass(inSubClass);
        setCompletionOptions(inCompletionOptions);
    }

    public Hashtable getCompletionOptions() {
        return completionOptions;
    }

    public String getDistriputionOption() {
        return distriputionOption;
    }

    public void setCompletionOptions(Hashtable completionOptions) {
        this.completionOptions = completionOptions;
    }

    public void setDistriputionOption(String distriputionOption) {
        this.distriputionOption = distriputionOption;
    }

}
