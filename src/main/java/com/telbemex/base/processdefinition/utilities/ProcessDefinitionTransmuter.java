/*
 * Builds a process definition object from its XML text. format has ProcessDefView parse the XML
 * into a flat list of NodeDataTO records, each with a record type, a name and a value, and walks
 * them in order. A "name" record calls addNode to create a node of the matching class. Later
 * records of that type set fields on the node created most recently. Transition records then fill
 * each source node's link table. Working values such as the current node key, the pending rule
 * output or parameter name, and the transition source carry from record to record, so the order of
 * the records decides the result.
 */
package com.telbemex.base.processdefinition.utilities;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.processdefinition.implementation.NodeInterface;
import com.telbemex.base.processdefinition.nodes.ActivityNode;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;
import com.telbemex.base.processdefinition.nodes.DecisionNode;
import com.telbemex.base.processdefinition.nodes.EntryNode;
import com.telbemex.base.processdefinition.nodes.ExitNode;
import com.telbemex.base.processdefinition.nodes.SubprocessNode;
import com.telbemex.base.processdefinition.to.NodeDataTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.xml.ProcessDefView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessDefinitionTransmuter {

  /**
   * Assigned by every constructor call and shared by all instances; format logs through it.
   */
  private static Logger log;

  public ProcessDefinitionTransmuter()
  {
    log = Logger.getLogger(getClass().getName());
  }

  /**
   * Matches nodeType against the configured type names, ignoring case, and stores a new empty node
   * under nodeName. A type that matches none adds nothing. A name already in the table is replaced
   * by the new node. Each Hashtable is created with capacity 10 and load factor 10.
   */
  public void addNode(Hashtable procdef, String nodeName, String nodeType) {
    if (nodeType.equalsIgnoreCase(Configurator.getString("ENTRY_NODE")))
      procdef.put(nodeName, new EntryNode(nodeName, nodeType, ""));
    else if (nodeType.equalsIgnoreCase(Configurator.getString("EXIT_NODE")))
      procdef.put(nodeName, new ExitNode(nodeName, nodeType, "", new Hashtable(10, 10F)));
    else if (nodeType.equalsIgnoreCase(Configurator.getString("ACTIVITY_NODE")))
      procdef.put(nodeName, new ActivityNode(nodeName, nodeType, "", new Hashtable(10, 10F)));
    else if (nodeType.equalsIgnoreCase(Configurator.getString("AUTO_ACTIVITY_NODE")))
      procdef.put(nodeName, new AutoActivityNode(nodeName, nodeType, "", new Hashtable(10, 10F)));
    else if (nodeType.equalsIgnoreCase(Configurator.getString("SUBPROCESS_NODE")))
      procdef.put(nodeName, new SubprocessNode(nodeName, nodeType, "", new Hashtable(10, 10F)));
    else if (nodeType.equalsIgnoreCase(Configurator.getString("DECISION_NODE")))
      procdef.put(nodeName, new DecisionNode(nodeName, nodeType, "", new Hashtable(10, 10F), null, null, null, new Hashtable(10, 10F)));
  }

  /**
   * Fills procdef in place from the XML and returns nothing; every node record must come after its
   * node's "name" record.
   */
  public void format (String processDefinitionXML, ProcessDefinitionTO procdef) {

    ProcessDefView pdv = new ProcessDefView();
    List results = pdv.parseXML(processDefinitionXML);
    log.debug("Parsed XML Size: " + results.size());

    // These hold state between loop passes, because one node or transition is spread over several
    // consecutive records.
    NodeDataTO ndt = null;
    String keyValue = null;
    String ruleOutput = null;
    String autoActParam = null;
    String fromNode = null;
    String fromCond = null;
    Hashtable ht = null;
    // Starts non-null, so an "option" record that comes before any "fromNode" is still collected
    // and not dropped.
    ArrayList multiOption = new ArrayList();

    for (int j=0; j<results.size(); j++) {
      ndt = (NodeDataTO) results.get(j);

      // Record types are compared case-sensitively; attribute names below ignore case.
      if (ndt.getNodeType().equals("EntryDefinition")) {
        if (ndt.getName().equalsIgnoreCase("name")) {
          keyValue = ndt.getValue();
          addNode(procdef.getNodes(), ndt.getValue(), Configurator.getString("ENTRY_NODE"));
        }
        // Uses keyValue from the last "name" record; with no such record keyValue is null, and
        // Hashtable.get(null) throws NullPointerException.
        if (ndt.getName().equalsIgnoreCase("nodeSubClass"))
          ((EntryNode)procdef.getNodes().get(keyValue)).setNodeSubClass(ndt.getValue());
      }

      if (ndt.getNodeType().equals("ExitDefinition")) {
        if (ndt.getName().equalsIgnoreCase("name")) {
          keyValue = ndt.getValue();
          addNode(procdef.getNodes(), ndt.getValue(), Configurator.getString("EXIT_NODE"));
        }
        if (ndt.getName().equalsIgnoreCase("option")) {
          // Read, add, write back: the option is stored as both key and value, so the table works
          // as a set and a repeated option leaves one entry.
          ht = ((ExitNode)procdef.getNodes().get(keyValue)).getCompletionOptions();
          ht.put(ndt.getValue(), ndt.getValue());
          ((ExitNode)procdef.getNodes().get(keyValue)).setCompletionOptions(ht);
        }
      }

      if (ndt.getNodeType().equals("DecisionDefinition")) {
          if (ndt.getName().equalsIgnoreCase("name")) {
            keyValue = ndt.getValue();
            addNode(procdef.getNodes(), keyValue, Configurator.getString("DECISION_NODE"));
          }
          if (ndt.getName().equalsIgnoreCase("nodeSubClass"))
            ((DecisionNode)procdef.getNodes().get(keyValue)).setNodeSubClass(ndt.getValue());;
          if (ndt.getName().equalsIgnoreCase("option")) {
            ht = ((DecisionNode)procdef.getNodes().get(keyValue)).getCompletionOptions();
            ht.put(ndt.getValue(), ndt.getValue());
            ((DecisionNode)procdef.getNodes().get(keyValue)).setCompletionOptions(ht);
          }

          if (ndt.getName().equalsIgnoreCase("rulename"))
            ((DecisionNode) procdef.getNodes().get(keyValue)).setRuleName(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("ruleversion"))
            ((DecisionNode) procdef.getNodes().get(keyValue)).setRuleVersion(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("rulerevision"))
            ((DecisionNode) procdef.getNodes().get(keyValue)).setRuleRevision(ndt.getValue());

          // Kept until the next "completionOption" record, which maps it. Example: output "YES"
          // followed by completionOption "Approve" adds YES -> Approve to the rule mapping. The
          // subprocess branch shares ruleOutput and nothing resets it, so a completionOption with
          // no new output reuses the last one.
          if (ndt.getName().equalsIgnoreCase("output"))
            ruleOutput = new String(ndt.getValue());

          // If no output has been seen yet, ruleOutput is null and Hashtable.put throws
          // NullPointerException.
          if (ndt.getName().equalsIgnoreCase("completionOption")) {
            ht = ((DecisionNode) procdef.getNodes().get(keyValue)).getRuleMapping();
            ht.put(ruleOutput, ndt.getValue());
            ((DecisionNode) procdef.getNodes().get(keyValue)).setRuleMapping(ht);
          }
      }

      if (ndt.getNodeType().equals("ActivityDefinition")) {

          if (ndt.getName().equalsIgnoreCase("name")) {
            keyValue = ndt.getValue();
            addNode(procdef.getNodes(), keyValue, Configurator.getString("ACTIVITY_NODE"));
          }

          // The setter name is used exactly as the node class declares it.
          if (ndt.getName().equalsIgnoreCase("distributionOption"))
            ((ActivityNode) procdef.getNodes().get(keyValue)).setDistriputionOption(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("option")) {
            ht = ((ActivityNode) procdef.getNodes().get(keyValue)).getCompletionOptions();
            ht.put(ndt.getValue(), ndt.getValue());
            ((ActivityNode) procdef.getNodes().get(keyValue)).setCompletionOptions(ht);
          }
      }

      if (ndt.getNodeType().equals("AutoActivityDefinition")){

          if (ndt.getName().equalsIgnoreCase("name")) {
            keyValue = ndt.getValue();
            addNode(procdef.getNodes(), keyValue, Configurator.getString("AUTO_ACTIVITY_NODE"));
          }

          if (ndt.getName().equalsIgnoreCase("adapterName"))
            ((AutoActivityNode) procdef.getNodes().get(keyValue)).setAdapterName(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("adapterVersion"))
            ((AutoActivityNode) procdef.getNodes().get(keyValue)).setAdapterVersion(ndt.getValue());

          // Pairs with the next "value" record. Example: ParameterName "timeout" then value "30"
          // stores timeout -> 30 in the node's parameters.
          if (ndt.getName().equalsIgnoreCase("ParameterName"))
            autoActParam =  new String(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("value")) {
            ht = ((AutoActivityNode) procdef.getNodes().get(keyValue)).getParameters();
            ht.put(autoActParam, ndt.getValue());
            ((AutoActivityNode) procdef.getNodes().get(keyValue)).setParameters(ht);
          }

          if (ndt.getName().equalsIgnoreCase("option")) {
            ht = ((AutoActivityNode) procdef.getNodes().get(keyValue)).getCompletionOptions();
            ht.put(ndt.getValue(), ndt.getValue());
            ((AutoActivityNode) procdef.getNodes().get(keyValue)).setCompletionOptions(ht);
          }
      }

      if (ndt.getNodeType().equals("SubprocessDefinition")){

          if (ndt.getName().equalsIgnoreCase("name")) {
            keyValue = ndt.getValue();
            addNode(procdef.getNodes(), keyValue, Configurator.getString("SUBPROCESS_NODE"));
          }

          if (ndt.getName().equalsIgnoreCase("nodeSubClass"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setNodeSubClass(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("option")) {
            ht = ((SubprocessNode)procdef.getNodes().get(keyValue)).getCompletionOptions();
            ht.put(ndt.getValue(), ndt.getValue());
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setCompletionOptions(ht);
          }

          if (ndt.getName().equalsIgnoreCase("processname"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessName(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("processversion"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessVersion(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("processrevision"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessRevision(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("processtype"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessType(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("processentrynode"))
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessEntryNode(ndt.getValue());;

          if (ndt.getName().equalsIgnoreCase("output"))
            ruleOutput = new String(ndt.getValue());

          if (ndt.getName().equalsIgnoreCase("completionOption")) {
            // For subprocesses, output-to-option pairs go into the process output table and not
            // into a rule mapping.
            ht = ((SubprocessNode)procdef.getNodes().get(keyValue)).getProcessoutput();
            ht.put(ruleOutput, ndt.getValue());
            ((SubprocessNode)procdef.getNodes().get(keyValue)).setProcessoutput(ht);
          }
      }

      if (ndt.getNodeType().equals("TransitionDefinition")){

        // Each new source starts a fresh option list, so options from an earlier transition do not
        // carry into this one.
        if (ndt.getName().equalsIgnoreCase("fromNode")) {
          fromNode = new String(ndt.getValue());
          multiOption = new ArrayList();
        }
        if (ndt.getName().equalsIgnoreCase("option"))
          multiOption.add(new String(ndt.getValue()));

        // Here the transition is complete. Every collected option links to this target. Example:
        // fromNode "A", options "OK" and "RETRY", toNode "B" gives A the links OK -> B and RETRY
        // -> B. The list is not cleared at this point, so a second toNode with no new fromNode
        // reuses the same options.
        if (ndt.getName().equalsIgnoreCase("toNode")) {

          int options = multiOption.size();
          log.debug("\"" + fromNode + "\" to \"" + ndt.getValue() + "\" - Multi " + options);

          if (options > 0){
            for (int i=0; i<options; i++){
              log.debug((String)multiOption.get(i) + fromNode + ndt.getValue());
              // The source node must already be in the node table, which means node definitions
              // have to come before the transitions that leave them.
              ht = ((NodeInterface)procdef.getNodes().get(fromNode)).getNodeLinks();
              ht.put((String)multiOption.get(i), ndt.getValue());
              ((NodeInterface)procdef.getNodes().get(fromNode)).setNodeLinks(ht);
            }
          } else {
            // A transition with no options is stored under the configured NO_COMPLETION_OPTIONS
            // key. A second such transition from the same node overwrites the first.
            ht = ((NodeInterface)procdef.getNodes().get(fromNode)).getNodeLinks();
            ht.put(Configurator.getString("NO_COMPLETION_OPTIONS"), ndt.getValue());
            ((NodeInterface)procdef.getNodes().get(fromNode)).setNodeLinks(ht);
          }
        }
      }

      // Process-level attributes are set directly on procdef, whatever node is current.
      if (ndt.getNodeType().equals("ProcessDefinition")) {
        if (ndt.getName().equalsIgnoreCase("defaultEntry"))
          procdef.setDefaultEntry(ndt.getValue());

        if (ndt.getName().equalsIgnoreCase("pid"))
          procdef.setPid(ndt.getValue());
      }

    }//End of For Loop for results
  }
}
