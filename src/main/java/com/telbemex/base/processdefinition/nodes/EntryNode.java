/*
 * Describes an entry node, which carries only the name, type, subclass and link table inherited
 * from NodeAbstract.
 */
package com.telbemex.base.processdefinition.nodes;

import com.telbemex.base.processdefinition.implementation.NodeAbstract;
import com.telbemex.base.processdefinition.implementation.NodeInterface;

import java.io.Serializable;

public class EntryNode extends NodeAbstract implements NodeInterface, Serializable {

    public EntryNode() {
    }

    /**
     * @param inName
     * @param inType
     * @param inSubClass
     */
    public EntryNode(String inName, String inType, String inSubClass) {
        // The super calls reach the same inherited setters the other node classes call without the
        // prefix, because this class overrides none of them.
        super.setNodeName(inName);
        super.setNodeType(inType);
        super.setNodeSubClass(inSubClass);
    }
}
