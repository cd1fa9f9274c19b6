/*
 * Moves a running process through its nodes and keeps a stack of trail snapshots so the engine can
 * step back to earlier points. The caller owns both the trail stack and one ProcessTrailTO for the
 * current position, and the methods change that object in place. goForwardOneStep pushes a
 * snapshot of the current position. getNextNode then picks the next node from the current node's
 * links and a completion option. That option comes from a decision rule run over HTTP
 * (getNextTransitionFromRule) or from the app data an adapter returns
 * (getNextTransitionFromAutoActivity). getParentProcess and getPreviousActivityNode pop the trail,
 * and switchProcDef loads another process definition into the caller's definition object.
 */
package com.telbemex.base.processdefinition.engine;

import com.telbemex.base.adapters.cache.AdaptersCache;
import com.telbemex.base.adapters.xml.AdapterEntity;
import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.businessrule.utilities.BusinessRuleParameter;
import com.telbemex.base.businessrule.utilities.BusinessRuleSelector;
import com.telbemex.base.gateways.HTTPGateway;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.logging.CoreLogger;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.implementation.NodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;
import com.telbemex.base.processdefinition.nodes.DecisionNode;
import com.telbemex.base.processdefinition.nodes.SubprocessNode;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 
 * This class supports FlowEngine: node transitions, business rule and adapter execution,
 * and switching of process definitions.
 * 
 *
 */
public class FlowEngineUtil {

	/**
	 * Logger named after this class. Most methods send their output here, not to a Logger passed
	 * in as an argument.
	 */
	private Logger lDefaultLogger;
	private Logger lPerformanceLogger;
	/**
	 * Created only when the environment property CLASS_LOGGER equals YES, ignoring case.
	 * logCustomMessage checks the same property before using it, so it is never called while still
	 * null.
	 */
	private CoreLogger lCustomLogger = null;
	/**
	 * Level code passed to logMessage. Both branches of its switch log at debug, so the value
	 * changes no output.
	 */
	private static final int LOG_DEBUG = 300;

	/**
	 * Constructor
	 */
	public FlowEngineUtil() {
		this.lDefaultLogger = Logger.getLogger(this.getClass().getName());
		this.lPerformanceLogger = Logger.getLogger("performancelogger");
		// The same CLASS_LOGGER check guards every call in logCustomMessage, so the logger exists
		// whenever those calls run.
		if (Environment.getInstance().getProperty("CLASS_LOGGER").equalsIgnoreCase("YES")) {
			this.lCustomLogger =  new CoreLogger();
		}
	}

	/**
	 * 
	 * @param pStrAllPrevSteps - contains trail
	 * @param pProcessInformation - contains current process information
	 * @param pDefaultLogger - logger provided by the process engine
	 */
	public void goForwardOneStep (@SuppressWarnings("rawtypes") Stack pStrAllPrevSteps, ProcessTrailTO pProcessInformation, 
			Logger pDefaultLogger) {
		// Builds a separate snapshot rather than pushing pProcessInformation itself. The caller
		// keeps changing that object as the flow moves on, and the trail entry must keep the
		// position it had at push time.
		ProcessTrailTO lCurrentProcessInformation = new ProcessTrailTO();
		lCurrentProcessInformation.setProcessName(pProcessInformation.getProcessName());
		lCurrentProcessInformation.setProcessVersion(pProcessInformation.getProcessVersion());
		lCurrentProcessInformation.setProcessRevision(pProcessInformation.getProcessRevision());
		lCurrentProcessInformation.setProcessCurrentNode(pProcessInformation.getProcessCurrentNode());
		lCurrentProcessInformation.setProcessSubprocess(pProcessInformation.isProcessSubprocess());
		lCurrentProcessInformation.setFirstActivityNode(pProcessInformation.getFirstActivityNode());
		// The newest snapshot sits on top. getParentProcess and getPreviousActivityNode rely on
		// this push-per-step order when they pop back.
		pStrAllPrevSteps.push(lCurrentProcessInformation);
		this.logCustomMessage(lCustomLogger, lDefaultLogger,"NodeBegin",null, 
				pProcessInformation.getProcessCurrentNode().getNodeName(),pProcessInformation.getProcessCurrentNode().getNodeType(), "D");
		// Logs to the class logger only when debug is on. The "D" code above goes to the custom
		// logger, and only when CLASS_LOGGER is YES.
		this.logNodeBegin(lDefaultLogger, lCurrentProcessInformation);
	}

	/**
	 * @param pStrAllPrevSteps - contains trail
	 * @param pProcessInformation - contains current process information
	 */
	public void getParentProcess (Stack pStrAllPrevSteps, ProcessTrailTO pProcessInformation) {
		// Records the process long name of the top entry, which marks the process being left. peek
		// on an empty Stack throws EmptyStackException, so at least one entry is required.
		String lCurrentProcessName = ((ProcessTrailTO)pStrAllPrevSteps.peek()).getProcessLongName();
		ProcessTrailTO lTestCurrNode = null;
		boolean lDifferentProcess = false;
		// Pops entries until one belongs to another process, or until the stack is empty after a
		// pop. Example: a stack of A, B, B (top last) pops B, B and stops at A. A is consumed
		// rather than left on the stack, and its name, version, revision, node and subprocess flag
		// are copied into pProcessInformation.
		while (!lDifferentProcess){
			lTestCurrNode = (ProcessTrailTO) pStrAllPrevSteps.pop();
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Pop ").append(lTestCurrNode.getProcessLongName()).toString());
			// The size test stops the loop on the last entry even when it belongs to the same
			// process, so pop never runs on an empty stack. In that case the oldest entry's
			// position is the one copied.
			if (!lTestCurrNode.getProcessLongName().equals(lCurrentProcessName) || pStrAllPrevSteps.size() <= 0){
				pProcessInformation.setProcessName(lTestCurrNode.getProcessName());
				pProcessInformation.setProcessVersion(lTestCurrNode.getProcessVersion());
				pProcessInformation.setProcessRevision(lTestCurrNode.getProcessRevision());
				pProcessInformation.setProcessCurrentNode(lTestCurrNode.getProcessCurrentNode());
				pProcessInformation.setProcessSubprocess(lTestCurrNode.isProcessSubprocess());
				lDifferentProcess = true;
			}
		}
	}
	
	/**
	 * 
	 * @param pAllPrevSteps - contains trail
	 * @param pProcessInformation - contains current process information
	 */
	public void getPreviousActivityNode(Stack pAllPrevSteps, ProcessTrailTO pProcessInformation, Logger pDefaultLogger) {
		this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Length ").append(pAllPrevSteps.size()).toString());
		// Works on an array copy so entries can be inspected without popping. Index 0 is the
		// bottom of the stack and length-1 is the top.
		Object [] lArrayObjects = pAllPrevSteps.toArray();
		int lPrevActivityNodeIndx = 0;
		int lIndex = 0;
		// Starts at length-2 to skip the top entry, which is the current position, and searches
		// downward for the nearest earlier entry whose node type equals the configured
		// ACTIVITY_NODE value.
		for (lIndex =lArrayObjects.length-2; lIndex >= 0; lIndex --){
			this.logMessage(lDefaultLogger,LOG_DEBUG,((ProcessTrailTO)lArrayObjects[lIndex]).getProcessNodeName());
			if (((ProcessTrailTO)lArrayObjects[lIndex]).getProcessNodeType().equals(com.telbemex.base.kana.configuration.Configurator.getString("ACTIVITY_NODE"))){
				this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Previous Activity Node: ").append(((ProcessTrailTO)lArrayObjects[lIndex]).getProcessNodeName()).append(" i= ").append(lIndex).toString());
				// Stays 0 when no earlier activity node is found, so the code below then rewinds
				// to the bottom entry.
				lPrevActivityNodeIndx = lIndex;
				break;
			}
		}
		if (lPrevActivityNodeIndx >= 0) {
			// Pops every entry above the found one, leaving it on top. Example: five entries with
			// the activity node at index 2 give 5 - 3 = 2 pops. With no match the index is 0 and 4
			// pops leave only the bottom entry.
			int lNumberToPop = lArrayObjects.length - (lPrevActivityNodeIndx + 1);
			for (int lPopIndex = 0; lPopIndex < lNumberToPop; lPopIndex++) {
				pAllPrevSteps.pop(); // pop off nodes to be popped
				this.logMessage(lDefaultLogger,LOG_DEBUG,"pop node");
			}
		}
		// The entry kept on top becomes the new current position. It stays on the stack so a later
		// step back can find it again.
		ProcessTrailTO lTestCurrNode = (ProcessTrailTO) pAllPrevSteps.peek();
		this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Previous Activity Node: ").append(lTestCurrNode.getProcessName()).toString());
		pProcessInformation.setProcessName(lTestCurrNode.getProcessName());
		pProcessInformation.setProcessVersion(lTestCurrNode.getProcessVersion());
		pProcessInformation.setProcessRevision(lTestCurrNode.getProcessRevision());
		pProcessInformation.setProcessCurrentNode(lTestCurrNode.getProcessCurrentNode());
		pProcessInformation.setProcessSubprocess(lTestCurrNode.isProcessSubprocess());
		// Unlike getParentProcess, this also restores the first-activity-node field from the
		// snapshot.
		pProcessInformation.setFirstActivityNode(lTestCurrNode.getFirstActivityNode());
		this.logCustomMessage(lCustomLogger, lDefaultLogger, "NodeBegin", null, 
				pProcessInformation.getProcessCurrentNode().getNodeName(),pProcessInformation.getProcessCurrentNode().getNodeType(), "D");
		this.logNodeBegin(lDefaultLogger, pProcessInformation);
	}
	
	/**
	 * 
	 * @param pNodes
	 * @param pProcessInfomation
	 * @param pCompletionOption
	 * @param pDefaultLogger
	 * @throws ApiException 
	 */
	public void getNextNode(Hashtable pNodes, ProcessTrailTO pProcessInfomation, 
			String pCompletionOption, Logger pDefaultLogger) throws ApiException  {
		String lNewcompletionOption = new String();
		String lNodeLink = new String();
		NodeInterface lCurrNode = null;
		Hashtable lNodeLinks = null;

		try {
			lCurrNode = pProcessInfomation.getProcessCurrentNode();
			lNodeLinks = lCurrNode.getNodeLinks();
			
			// A subprocess node reports how the subprocess finished. Its processoutput table turns
			// that completion option into the option that names this node's outgoing link. A
			// missing key leaves the option null, which then fails the link lookup below when
			// there are several links.
			if (pProcessInfomation.getProcessNodeType().equals(com.telbemex.base.kana.configuration.Configurator.getString("SUBPROCESS_NODE"))){
				lNewcompletionOption = (String) ((SubprocessNode)pProcessInfomation.getProcessCurrentNode()).getProcessoutput().get(pCompletionOption);
			} else {
				lNewcompletionOption = pCompletionOption;
			}
			
			// With one link (or none) the option is ignored and the only link is followed. With no
			// links, nextElement throws NoSuchElementException, which the catch below wraps in an
			// ApiException.
			if (lNodeLinks.size() <= 1) {
				// there is only one node link
				Enumeration lNodeLinkElements = lNodeLinks.elements();
				// Link values are node names, used as keys into pNodes, the node table of the
				// current process definition.
				pProcessInfomation.setProcessCurrentNode((NodeInterface)pNodes.get(lNodeLinkElements.nextElement()));
			} else {
				// theres is more then one node link
				lNodeLink = (String) lNodeLinks.get(lNewcompletionOption);
				if (lNodeLink == null){
					throw new ApiException (new StringBuffer().append("Node link from node: \"").append(lCurrNode.getNodeName()).append("\", not found for completion option: \"").append(lNewcompletionOption).append("\"").toString());
				} else {
					pProcessInfomation.setProcessCurrentNode((NodeInterface)pNodes.get(lNodeLink));
				}
			}
		} catch (Exception lException) {
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"LogTransitionError",null, 
					lCurrNode.getNodeName(),lException.getLocalizedMessage(), "N");
			this.logTransitionError(lDefaultLogger, pProcessInfomation, lException);
			if (lException instanceof ApiException)
				throw (ApiException) lException;
			throw new ApiException(lException);
		}
	}

	/**
	 * 
	 * @param pNodes
	 * @param pCurrentNodeName
	 * @param pAppDataContainer
	 * @param traceLogger
	 * @return
	 * @throws ApiException 
	 */
	public String getNextTransitionFromRule(Hashtable pNodes, String pCurrentNodeName,
			AppDataInterface pAppDataContainer, Logger traceLogger) throws ApiException {
		// The named node must be a DecisionNode. Any other node type gives a ClassCastException
		// outside the try blocks, so it is not wrapped.
		DecisionNode lDecisionNode = (DecisionNode) pNodes.get(pCurrentNodeName);
		BusinessRuleCache lBusinessRuleCache = BusinessRuleCache.getInstance();
		String lCompletionOption = null;
		String lBusinessRuleName = null;
		BusinessRuleSelector lBusinessRuleSelector = null;
		Hashtable lBusinessRules = null;
		BusinessRuleEntityTO lBusinessRule = null; 
		ArrayList lMappings = null;
		
		try {
			// The long name built from rule name, version and revision is the key into the
			// BusinessRuleCache map. The selector is built from the same three values.
			lBusinessRuleName = com.telbemex.base.kana.utilities.FrameWorkUtils.getLongName(lDecisionNode.getRuleName(), lDecisionNode.getRuleVersion(), lDecisionNode.getRuleRevision());
			lBusinessRuleSelector = new BusinessRuleSelector(lDecisionNode.getRuleName(), lDecisionNode.getRuleVersion(),lDecisionNode.getRuleRevision());
	
			lBusinessRules = lBusinessRuleCache.getBusinessRuleData();
			lBusinessRule = (BusinessRuleEntityTO) lBusinessRules.get(lBusinessRuleName);
			
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"BusinessRuleBegin",pAppDataContainer,lBusinessRuleName,lBusinessRuleSelector.toString(), "D");

			// A missing rule is logged to the custom logger here and thrown. The catch below then
			// adds the trace-logger entry, so both records appear.
			if (lBusinessRule == null){
				this.logCustomMessage(lCustomLogger, lDefaultLogger,"BusinessRuleError",null,lBusinessRuleName,new StringBuffer().append("Business Rule ").append(lBusinessRuleName).append(" not found in BusinessRuleCache").toString(), "N");
				throw new ApiException (new StringBuffer().append("Business Rule ").append(lBusinessRuleName).append(" not found in BusinessRuleCache").toString());
			}
			
	
			// The bound-data list names the app data attributes the rule needs. Each name is read
			// from pAppDataContainer and added to the selector as a name/value parameter, in list
			// order. A null list adds no parameters.
			lMappings = lBusinessRule.getBoundData();
			
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Business Rule Mappings: ").append(lMappings).toString());
			
			if (lMappings != null){
				for (int lIndex = 0; lIndex < lMappings.size(); lIndex++) {
					String lName = (String) lMappings.get(lIndex);
					Object lValue = pAppDataContainer.getAttribute(lName);
					BusinessRuleParameter lParameter = new BusinessRuleParameter(lName,lValue);
					lBusinessRuleSelector.addParameter(lParameter);
				}
			}
		} catch (Exception lException) {
			lException.printStackTrace();
			this.logDecisionNodeError(traceLogger, pCurrentNodeName, lException);
			if (lException instanceof ApiException)
				throw (ApiException) lException;
			throw new ApiException(lException);
		}
		
		try{
			this.logBusinessRuleBegin(lDefaultLogger, lBusinessRuleSelector);
			
			// The built selector is sent to the business service named SilkRule_Eval through the
			// gateway. The code reads element 0 of the result list as an elapsed time in
			// milliseconds for logging, and element 1 as the rule's answer.
			HTTPGateway lHttpGateway = new HTTPGateway();
			// execute the Business Rule
			ArrayList lResults;
			lResults = lHttpGateway.executeBusinessService("SilkRule_Eval", lBusinessRuleSelector.build());
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Rule Selector: ").append(lBusinessRuleSelector.get()).toString());
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append(com.telbemex.base.kana.utilities.FrameWorkUtils.getLongName(lDecisionNode.getRuleName(), lDecisionNode.getRuleVersion(),lDecisionNode.getRuleRevision()).toString()).append(" ").append((String) lResults.get(0)).append("ms").toString());
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Results: ").append((String)lResults.get(1)).toString());
			// Turns the raw answer into a key with FrameWorkUtils.getResult, then maps it through
			// the decision node's rule mapping to a completion option. A key with no mapping
			// returns null, and that null goes back to the caller unchanged.
			lCompletionOption = (String)lDecisionNode.getRuleMapping().get(com.telbemex.base.kana.utilities.FrameWorkUtils.getResult((String)lResults.get(1)));
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("BusinessRule Completion Option: ").append(lCompletionOption).toString());

			this.logCustomMessage(lCustomLogger, lDefaultLogger,"BusinessRuleEnd",pAppDataContainer,lBusinessRuleName,lCompletionOption, "D");
			this.logBusinessRuleComplete(lDefaultLogger, lBusinessRuleSelector, lCompletionOption);
			
			// The returned option is meant for getNextNode, which uses it to pick among the
			// decision node's links.
			return lCompletionOption;
		} catch (Exception lException) {
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"BusinessRuleError",null,lBusinessRuleName,lException.getLocalizedMessage(), "N");
			this.logBusinessRuleError(lDefaultLogger, lBusinessRuleName, lException);
			lException.printStackTrace();
			if (lException instanceof ApiException)
				throw (ApiException) lException;
			throw new ApiException(lException);
		}
	}

	/**
	 * 
	 * @param pNodes
	 * @param pCurrentNodeName
	 * @param pAppDataContainer
	 * @param pDefaultLogger
	 * @return
	 * @throws ApiException 
	 */
	public AppDataInterface getNextTransitionFromAutoActivity(Hashtable pNodes, String pCurrentNodeName,
			AppDataInterface pAppDataContainer, Logger pDefaultLogger) throws ApiException {
		String lAdapterLongName = null;
		AutoActivityNode lActivityNode = null;
		AdapterEntity lAdapterEntity = null;
		AdaptersCache lAdapterCache = null;
		
		try{
			lActivityNode = (AutoActivityNode) pNodes.get(pCurrentNodeName);
			String lCompletionOption = new String();
			// The adapter key is name and version joined by a dot. For example, an adapter named
			// Billing with version 2 is looked up as "Billing.2" in the AdaptersCache map.
			lAdapterLongName = new StringBuffer().append(lActivityNode.getAdapterName()).append(".").append(lActivityNode.getAdapterVersion()).toString();
	
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"AdapterBegin",pAppDataContainer,lActivityNode.getNodeName(), "", "D");
			this.logMessage(lDefaultLogger,LOG_DEBUG,new StringBuffer().append("Adapter Name: ").append(lAdapterLongName).toString());
		
			lAdapterCache = AdaptersCache.getInstance();
			// A key not in the cache leaves lAdapterEntity null. The second block then fails at
			// getImplementationClass and the error becomes an ApiException.
			lAdapterEntity = (AdapterEntity) lAdapterCache.getAdapters().get(lAdapterLongName);
		} catch (Exception lException) {
			this.logAutoActivityError(lDefaultLogger, pCurrentNodeName, lException);
			if (lException instanceof ApiException)
				throw (ApiException) lException;
			throw new ApiException(lException);
		}
		
		try{
			this.logAdapterBegin(lDefaultLogger, lAdapterLongName);
	
			// The adapter gets the node table, the current node name and the app data, in that
			// order, as the argument array for FrameWorkUtils.invokeMethod.
			Object[] lArguements = new Object[3];
			lArguements[0] = pNodes;
			lArguements[1] = pCurrentNodeName;	
			lArguements[2] = pAppDataContainer;
			
			// The adapter's return value replaces the container, so the caller must use the
			// returned object rather than the one it passed in. logAdapterCompleted reads the
			// COMPLETION_OPTION attribute from it.
			pAppDataContainer = (AppDataInterface) com.telbemex.base.kana.utilities.FrameWorkUtils.invokeMethod(lAdapterEntity.getImplementationClass(), lArguements);
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"AdapterEnd",pAppDataContainer,lAdapterLongName, "", "D");
	
			this.logAdapterCompleted(lDefaultLogger, lAdapterLongName, pAppDataContainer);
	
		} catch (Exception lException) {
			// Logging happens before the type check, so ApiExceptions and other exceptions get the
			// same debug and custom log entries. Only the others are wrapped.
			this.logAdapterError(lDefaultLogger, lAdapterLongName, lAdapterEntity, lException);
			if (lException instanceof ApiException){
				this.logCustomMessage(lCustomLogger, lDefaultLogger,"AdapterError",pAppDataContainer,lAdapterLongName,lException.getLocalizedMessage(), "N");
				throw (ApiException) lException;
			}
			this.logCustomMessage(lCustomLogger, lDefaultLogger,"AdapterError",pAppDataContainer,lAdapterLongName,lException.getLocalizedMessage(), "N");
			throw new ApiException(lException);
		} 
		return pAppDataContainer;
	}

	/**
	 * 
	 * @param pProcessLongName
	 * @param pProcessInformation
	 * @param pProcessdefinition
	 * @param pProcessdefinitions
	 * @param pAppDataContainer
	 * @throws ApiException 
	 */
	public void switchProcDef(String pProcessLongName, ProcessTrailTO pProcessInformation,
			ProcessDefinitionTO pProcessdefinition, ProcessDefinitionsTO pProcessdefinitions, 
			AppDataInterface pAppDataContainer) throws ApiException{
		ProcessDefinitionTO lNewprocdef = new ProcessDefinitionTO();
		String lProcessOverride = null;

		//  If this is a Dynamic Subprocess, then check to see if we need to override
		if (((SubprocessNode)pProcessInformation.getProcessCurrentNode()).getNodeSubClass().
				equalsIgnoreCase("cppDynamicSubprocess")){
			this.logMessage(lDefaultLogger, LOG_DEBUG, "****** Dynamic Subprocess Node *******");
			// The attribute's name comes from the DYNAMIC_SUBPROCESS configuration key. When it is
			// present, its value replaces the requested long name.
			lProcessOverride = (String)pAppDataContainer.getAttribute(com.telbemex.base.kana.configuration.Configurator.getString("DYNAMIC_SUBPROCESS"));
			if ( lProcessOverride != null ){
				this.logMessage(lDefaultLogger, LOG_DEBUG, new StringBuffer().
						append("Process Overridden with: ").append(lProcessOverride).toString());
				pProcessLongName = lProcessOverride;
				// Removing the attribute makes the override apply to one switch only. Later
				// dynamic subprocess nodes fall back to their own target unless the attribute is
				// set again.
				pAppDataContainer.removeAttribute(com.telbemex.base.kana.configuration.Configurator.
						getString("DYNAMIC_SUBPROCESS"));
			}
		}

		this.logMessage(lDefaultLogger, LOG_DEBUG, new StringBuffer().append("Switch: ").append(pProcessLongName).toString());

		// Looks up the definition by long name in the loaded set. An unknown name is logged at
		// error level and thrown as an ApiException.
		lNewprocdef = (ProcessDefinitionTO) pProcessdefinitions.getProcessDefinitions().get(pProcessLongName);

		if (lNewprocdef == null){
			lDefaultLogger.error(new StringBuffer().append(pProcessLongName).append(" is not found").toString());
			throw new ApiException(new StringBuffer().append(pProcessLongName).append(" is not found").toString());
		}
		
		// Copies the fields into the caller's definition object instead of replacing the
		// reference, so everyone holding pProcessdefinition sees the new process, including its
		// node table.
		pProcessdefinition.setName(lNewprocdef.getName());
		pProcessdefinition.setVersion(lNewprocdef.getVersion());
		pProcessdefinition.setRevision(lNewprocdef.getRevision());
		pProcessdefinition.setDefaultEntry(lNewprocdef.getDefaultEntry());
		pProcessdefinition.setPid(lNewprocdef.getPid());
		pProcessdefinition.setNodes(lNewprocdef.getNodes());
		
		// Updates the trail position to the new process. The current node is left as it is, so the
		// caller must still set the entry node.
		pProcessInformation.setProcessName(pProcessdefinition.getName());
		pProcessInformation.setProcessVersion(pProcessdefinition.getVersion());
		pProcessInformation.setProcessRevision(pProcessdefinition.getRevision());
		pProcessInformation.setProcessPid(pProcessdefinition.getPid());
		
	}

	/*******************************************************************************************************
	 * 
	 * Performance and Debug logging methods
	 */

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pProcessTrailTO
	 */
	private void logNodeBegin(Logger pDefaultLogger, ProcessTrailTO pProcessTrailTO) {
		// Each log helper builds its message only when debug is enabled. Any exception while
		// building it is replaced by FrameWorkUtils.getTraceLoggingExceptionMessage, so logging
		// never throws into the flow methods.
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Begin processing ").append(pProcessTrailTO.getProcessNodeType()).append(": ").append(
						pProcessTrailTO.getProcessNodeName());
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pProcessTrailTO
	 * @param pException
	 */
	private void logTransitionError(Logger pDefaultLogger, ProcessTrailTO pProcessTrailTO, 
			Exception pException) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				// Appends the full stack trace from commons-lang ExceptionUtils, not just the
				// message, to the debug line. pProcessTrailTO is accepted but not read.
				lStringBuffer.append("Exception occurred determining next node, exception: ").append(
						ExceptionUtils.getStackTrace(pException));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pCurrNodeName
	 * @param pException
	 */
	private void logDecisionNodeError(Logger pDefaultLogger, String pCurrNodeName, 
			Exception pException) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Exception occurred processing Decision Node: ").append(
						pCurrNodeName).append(", exception: ").append(ExceptionUtils.getStackTrace(
								pException));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pBusinessRuleSelector
	 */
	private void logBusinessRuleBegin(Logger pDefaultLogger, 
			BusinessRuleSelector pBusinessRuleSelector) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				// Lists the selector's parameters as name=value pairs separated by commas. For
				// example, parameters a=1 and b=2 give "..., parameters: a=1, b=2". No parameters
				// leaves the text ending after "parameters: ".
				lStringBuffer.append("Begin execution of Business Rule: ").append(
						pBusinessRuleSelector.getRuleLongName()).append(", parameters: ");
				Collection lParameters = pBusinessRuleSelector.getParameters();
				Iterator lIterator = lParameters.iterator();
				BusinessRuleParameter parameter;
				
				for (int lIndex = 0; lIterator.hasNext(); lIndex++) {
					// The index only decides whether a separator goes before the next pair, so no
					// comma comes before the first one.
					if (lIndex > 0) {
						lStringBuffer.append(", ");
					}
					parameter = (BusinessRuleParameter) lIterator.next();
					lStringBuffer.append(parameter.getName()).append("=").append(parameter.getValue());
				}
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pBusinessRuleSelector
	 * @param pCompletionOption
	 */
	private void logBusinessRuleComplete(Logger pDefaultLogger, 
			BusinessRuleSelector pBusinessRuleSelector, String pCompletionOption) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Completed execution of Business Rule: ").append(
						pBusinessRuleSelector.getRuleLongName()).append(", completion option: ").append(
								pCompletionOption);
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pBusinessRuleName
	 * @param pException
	 */
	private void logBusinessRuleError(Logger pDefaultLogger, String pBusinessRuleName, 
			Exception pException) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Exception occurred executing Business Rule: ").append(
						pBusinessRuleName).append(", exception: ").append(ExceptionUtils.getStackTrace(
								pException));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pCurrNodeName
	 * @param pException
	 */
	private void logAutoActivityError(Logger pDefaultLogger, String pCurrNodeName, 
			Exception pException) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Exception occurred processing AutoActivity: ").append(
						pCurrNodeName).append(", exception: ").append(ExceptionUtils.getStackTrace(
								pException));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pAdapterName
	 */
	private void logAdapterBegin(Logger pDefaultLogger, String pAdapterName) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Begin execution of Adapter: ").append(pAdapterName);
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pAdapterName
	 * @param pAppData
	 */
	private void logAdapterCompleted(Logger pDefaultLogger, String pAdapterName, 
			AppDataInterface pAppData) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Completed execution of Adapter: ");
				lStringBuffer.append(pAdapterName);
				lStringBuffer.append(", completion option: ");
				// The completion option is read from the app data attribute named by the
				// COMPLETION_OPTION configuration key, because an adapter passes its outcome back
				// in the returned container rather than as a return value.
				lStringBuffer.append(pAppData.getAttribute(com.telbemex.base.kana.configuration.Configurator.getString("COMPLETION_OPTION")));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pAdapterName
	 * @param pAdapterEntity
	 * @param pException
	 */
	private void logAdapterError(Logger pDefaultLogger, String pAdapterName, 
			AdapterEntity pAdapterEntity, Exception pException) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			String lLogMessage = null;
			try {
				StringBuffer lStringBuffer = new StringBuffer();
				lStringBuffer.append("Exception occurred executing Adapter: ").append(pAdapterName);
				lStringBuffer.append(", Java class: ");
				// pAdapterEntity is null when the adapter key was not in the cache. The resulting
				// exception is caught below, and the fallback message is logged instead.
				lStringBuffer.append(pAdapterEntity.getComponent());
				lStringBuffer.append(", exception: ").append(ExceptionUtils.getStackTrace(pException));
				lLogMessage = lStringBuffer.toString();
			} catch (Exception lException) {
				lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
			}
			pDefaultLogger.debug(lLogMessage);
		}
	}

	/**
	 * 
	 * @param pDefaultLogger
	 * @param pLevel
	 * @param pMessage
	 */
	private void logMessage(Logger pDefaultLogger, int pLevel, String pMessage) {
		if (FrameWorkUtils.isDebugEnabled(pDefaultLogger)) {
			// Both cases log at debug, so every message passed here appears only when debug is
			// enabled for the logger.
			switch (pLevel) {
			case LOG_DEBUG:
				pDefaultLogger.debug(pMessage);
				break;
			default:
				pDefaultLogger.debug(pMessage);
				break;
			}
		}
	}

	/***
	 * 
	 * @param pCoreLogger
	 * @param pDefaultLogger
	 * @param pMessageType
	 * @param pAppData
	 * @param pNode
	 * @param pMessage
	 * @param pCompletionCode
	 */
	private void logCustomMessage(CoreLogger pCoreLogger, Logger pDefaultLogger, String pMessageType, 
			AppDataInterface pAppData, String pNode, String pMessage, String pCompletionCode) {
		// Checks the CLASS_LOGGER property again on every call. Message types matching no branch
		// are dropped without any output.
		if (Environment.getInstance().getProperty("CLASS_LOGGER").equalsIgnoreCase("YES")) {
			if (pMessageType.equalsIgnoreCase("ProcessBegin")){
				pCoreLogger.logProcessBegin(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("DefaultEntryError")){
				pCoreLogger.logDefaultEntryError(pDefaultLogger,pAppData, pNode,pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("ProcessEnd")){
				// ProcessEnd always sends an empty message, whatever pMessage holds.
				pCoreLogger.logProcessEnd(pAppData, pNode, "", pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("NodeBegin")){
				// NodeBegin and LogTransitionError are the only types that pass the class logger
				// on, and both send null in place of app data, even when pAppData is given.
				pCoreLogger.logNodeBegin(pDefaultLogger, null, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("LogTransitionError")){
				pCoreLogger.logTransitionError(pDefaultLogger,null, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("BusinessRuleBegin")){
				pCoreLogger.logBusinessRuleBegin(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("BusinessRuleError")){
				pCoreLogger.logBusinessRuleError(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("BusinessRuleEnd")){
				pCoreLogger.logBusinessRuleEnd(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("AdapterBegin")){
				pCoreLogger.logAdapterBegin(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("AdapterEnd")){
				pCoreLogger.logAdapterEnd(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("AdapterError")){
				pCoreLogger.logAdapterError(pAppData, pNode, pMessage, pCompletionCode);
			} else if (pMessageType.equalsIgnoreCase("DecisionNodeError")){
				pCoreLogger.logDecisionNodeError(pAppData, pNode, pMessage, pCompletionCode);
			}
		}
	}
	
} // Finish FlowEngineUtil class
