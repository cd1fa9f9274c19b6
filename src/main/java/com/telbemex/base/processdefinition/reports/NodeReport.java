/*
 * Builds a flat list of NodeInfoBO entries for one process definition and, recursively, each
 * subprocess it calls. The one-argument getNodeInfo loads the definitions from
 * ProcessDefinitionsCache into the pds field, then the two-argument overload walks every node,
 * compares its type with configured type names, and adds one entry per recognized node. A
 * subprocess node adds its entry and then descends into the called process, appending to the same
 * list.
 */
package com.telbemex.base.processdefinition.reports;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.implementation.NodeInterface;
import com.telbemex.base.processdefinition.nodes.DecisionNode;
import com.telbemex.base.processdefinition.nodes.SubprocessNode;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class NodeReport {

	/**
	 * Shared by both overloads; the two-argument one reads it without loading it, so on a fresh
	 * instance the one-argument overload must run first.
	 */
	ProcessDefinitionsTO pds = null;
	
	public ArrayList getNodeInfo(String flowName) {
		ProcessDefinitionsCache st = ProcessDefinitionsCache.getInstance();
		pds = st.getProcessDefinitions();
		ArrayList nodeInfo = new ArrayList();
		getNodeInfo(flowName, nodeInfo);
		return nodeInfo;
	}

	public void getNodeInfo(String flowName, ArrayList nodeInfo) {
		
		// The definition is looked up by flow name in the cached table and a new
		// ProcessDefinitionTO is built from it before its nodes are read.
		ProcessDefinitionTO procdef = new ProcessDefinitionTO((ProcessDefinitionTO)(pds.getProcessDefinitions()).get(flowName));
		Hashtable nodes = procdef.getNodes();
		// Hashtable key enumeration order is unspecified, so entries for the nodes of one process
		// can appear in any order.
		Enumeration nodeKeys = nodes.keys();
		while (nodeKeys.hasMoreElements()) {
			String nodeName = (String) nodeKeys.nextElement();
			NodeInterface node = (NodeInterface) nodes.get(nodeName);			
			// Each branch compares the node type with a configured name ignoring case; a node
			// whose type matches none of the six is skipped and adds no entry.
			if (node.getNodeType().equalsIgnoreCase(Configurator.getString("ENTRY_NODE"))) {
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(), null));
			} 
			else if (node.getNodeType().equalsIgnoreCase(Configurator.getString("SUBPROCESS_NODE"))) {
				// The cast relies on every node of the configured subprocess type being a
				// SubprocessNode.
				SubprocessNode subprocnode = (SubprocessNode) node;
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(), 
				 												new SubProcessInfo(subprocnode.getProcessName(), subprocnode.getProcessVersion(), subprocnode.getProcessRevision()))); 
				// The called process's entries are appended right after this subprocess entry: for
				// process A calling B, the list holds A's subprocess entry, then all of B's
				// entries, then A's remaining nodes. A subprocess called from two nodes is walked
				// and listed twice.
				getNodeInfo(subprocnode.getProcessLongName(), nodeInfo);
			}
			else if (node.getNodeType().equalsIgnoreCase(Configurator.getString("DECISION_NODE"))) {
				// Only subprocess and decision nodes get report information; each other recognized
				// type gets null, which toReadableString leaves out.
				DecisionNode decnode = (DecisionNode) node;
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(),
												new RuleInfo(decnode.getRuleName(), decnode.getRuleVersion(), decnode.getRuleRevision())));
			}
			else if (node.getNodeType().equalsIgnoreCase(Configurator.getString("ACTIVITY_NODE"))) {
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(), null));
			}
			else if (node.getNodeType().equalsIgnoreCase(Configurator.getString("AUTO_ACTIVITY_NODE"))) {
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(), null));
			}
			else if (node.getNodeType().equalsIgnoreCase(Configurator.getString("EXIT_NODE"))) {
				nodeInfo.add(new NodeInfoBO(procdef.getProcessLongName(), node.getNodeName(), node.getNodeType(), null));
			}
			
		}
	}
}
