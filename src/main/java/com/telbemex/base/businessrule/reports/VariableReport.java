/*
 * Collects the variables used in one process flow as VariableInfoBO entries, each naming a
 * variable and the rule or adapter that uses it. The one-argument getVariableInfo first loads the
 * process definitions into the pds field, then calls the two-argument form. That form walks the
 * flow's nodes, recursing into subprocesses, and appends to one shared list. Decision nodes take
 * bound variable names from BusinessRuleCache. Auto-activity nodes get theirs by calling the
 * adapter class's getVariables through reflection.
 */
package com.telbemex.base.businessrule.reports;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.adapters.xml.AdapterEntity;
import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.implementation.NodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;
import com.telbemex.base.processdefinition.nodes.DecisionNode;
import com.telbemex.base.processdefinition.nodes.SubprocessNode;
import com.telbemex.base.processdefinition.reports.AutoActivityInfo;
import com.telbemex.base.processdefinition.reports.RuleInfo;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class VariableReport {

	/**
	 ***************************************************************
	 * Member Variables
	 ***************************************************************
	 */
    ProcessDefinitionsTO pds = null;

    public VariableReport() {
        log = Logger.getLogger(this.getClass().getName());
    }

    public ArrayList getVariableInfo(String flowName) {
    	
    	ProcessDefinitionsCache st = ProcessDefinitionsCache.getInstance();
    	pds = st.getProcessDefinitions();
    	
        ArrayList appData = new ArrayList();
        getVariableInfo(flowName, appData);
        return appData;
    }
    
    /**
     * Relies on pds having been set by the one-argument overload. A subprocess reached by more
     * than one path is walked each time, so its entries repeat.
     */
    public void getVariableInfo(String flowName, ArrayList appData){
		
    	ProcessDefinitionTO procdef = new ProcessDefinitionTO((ProcessDefinitionTO)pds.getProcessDefinitions().get(flowName));
		
		Hashtable nodes = procdef.getNodes();
		// Nodes come in Hashtable key order, so the list has no fixed node order.
		Enumeration nodeKeys = nodes.keys();  //get all the objects
		while (nodeKeys.hasMoreElements()) {
			String nodeName = (String)nodeKeys.nextElement();
			NodeInterface node = (NodeInterface)nodes.get(nodeName);
			
			// entry nodes carry no variables
			if (node.getNodeType().equalsIgnoreCase("EntryNode")){
			}
			else if (node.getNodeType().equalsIgnoreCase("SubprocessNode")){
				SubprocessNode subprocnode = (SubprocessNode)node;
				this.getVariableInfo(subprocnode.getProcessLongName(), appData);
			}
			else if (node.getNodeType().equalsIgnoreCase("DecisionNode")){
				DecisionNode decnode = (DecisionNode)node;
				BusinessRuleCache rbdc = BusinessRuleCache.getInstance();
				// Each bound variable name of the node's rule becomes one entry tagged with a
				// RuleInfo for that rule.
				ArrayList mappings = ((BusinessRuleEntityTO)rbdc.getBusinessRuleData().get(decnode.getBusinessRuleLongName())).getBoundData();
                for (int i = 0; i < mappings.size(); i++) {
                    appData.add(new VariableInfoBO((String)mappings.get(i), new RuleInfo(decnode.getBusinessRuleLongName())));
              }
			}
			else if (node.getNodeType().equalsIgnoreCase("AutoActivityNode")){
				AutoActivityNode aaNode = (AutoActivityNode) node;
				// The adapter key is name, a dot, then version; for example, adapter Billing
				// version 2 gives Billing.2.
				String adapterLongName = new StringBuffer()
					.append(aaNode.getAdapterName())
					.append(".")
					.append(aaNode.getAdapterVersion()).toString();
				AdaptersCache ac = AdaptersCache.getInstance();
				AdapterEntity entity = (AdapterEntity)ac.getAdapters().get(adapterLongName);
				Class clazz = entity.getImplementationClass().getClass();
				try {
					Method method = 
                        clazz.getDeclaredMethod(
                                "getVariables",
                                AutoActivityNode.class);
					
					// The Class object is passed as the target, which Method.invoke ignores when
					// getVariables is static.
					String [] variables = (String []) method.invoke(clazz, aaNode);
					for (int i = 0; i < variables.length; i++){
						log.debug(adapterLongName + " variable: " + variables[i]);
                        // Adapter entries carry no revision, only name and version.
                        appData.add(new VariableInfoBO(variables[i], new AutoActivityInfo(aaNode.getAdapterName(), aaNode.getAdapterVersion(), null)));
					}
					
				} catch (NoSuchMethodException nsme) {
					// adapter does not report variables, nothing to do
				} catch (Exception e){
					// Any other failure is logged and this node is skipped; the walk goes on to
					// the remaining nodes.
					e.printStackTrace();
                    log.error(e);
				}
				
			}
		}
    }
    
    	/**
    	 * Static, so every instance shares it, and each constructor call sets it again.
    	 */
    	private static Logger log;
}
