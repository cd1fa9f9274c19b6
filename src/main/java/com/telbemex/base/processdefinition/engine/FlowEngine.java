package com.telbemex.base.processdefinition.engine;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.logging.CoreLogger;
import com.telbemex.base.kana.utilities.FrameWorkUtils;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.implementation.NodeInterface;
import com.telbemex.base.processdefinition.nodes.ActivityNode;
import com.telbemex.base.processdefinition.nodes.ExitNode;
import com.telbemex.base.processdefinition.nodes.SubprocessNode;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;
import com.telbemex.base.processdefinition.to.ProcessDefinitionsTO;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/************************************************************
 * This class is the primary work horse. Using this class
 * you will run your flows.
 *
 **************************************************************/

public class FlowEngine {
    // Step 1 - Declare an instance of CoreLogger
    private Logger lDefaultLogger;
    /**
     * Stays null unless CLASS_LOGGER is YES; logCustomMessage checks the same property before
     * using it.
     */
    private CoreLogger lCustomLogger = null;
    // 2 - this is used for logging in my method calls
    private static final String CLASS_LOGGING = "CLASS_LOGGER";
    /**
     * These are keys looked up through Configurator; modes and node types are compared against the
     * looked-up values, not these names.
     */
    private static final String MODE_START = "MODE_START";
    private static final String PROCESS_INFO = "PROCESS_INFO";
    private static final String ALL_PREVIOUS_NODES = "ALL_PREVIOUS_NODES";
    private static final String ACTIVITY_MODE = "ACTIVITY_MODE";
    private static final String NEXT_TRANSITION = "NEXT_TRANSITION";
    private static final String MODE_NEXT_TRANSITION = "MODE_NEXT_TRANSITION";
    private static final String AUTO_ACTIVITY_NODE = "AUTO_ACTIVITY_NODE";
    private static final String DECISION_NODE = "DECISION_NODE";
    private static final String SUBPROCESS_NODE = "SUBPROCESS_NODE";
    private static final String ACTIVITY_NODE = "ACTIVITY_NODE";
    private static final String EXIT_NODE = "EXIT_NODE";
    /**
     * logMessage writes every level as debug, so this value only labels the call.
     */
    private static final int LOG_DEBUG = 300;


    // Step 3 - CoreLogger must be instantiated
     public FlowEngine()
     {
         // default logging used by default (this is for when we don't have a CoreLogger)
         lDefaultLogger = Logger.getLogger(this.getClass().getName());
         Environment env = Environment.getInstance();
         // This is how I determine if I want my override logging or the default
         if (env.getProperty(CLASS_LOGGING).equalsIgnoreCase("YES")) {
             lCustomLogger = new CoreLogger();
         }
     }


    /**
     * this() runs first, so the supplied logger replaces the class-named default.
     */
    public FlowEngine( Logger pSuppliedLogger ) {
        this();
        lDefaultLogger = pSuppliedLogger;
        Environment env = Environment.getInstance();
        // This is how I determine if I want my override logging or the default
        if (env.getProperty(CLASS_LOGGING).equalsIgnoreCase("YES")) {
        lCustomLogger = new CoreLogger();
        }
    }


	/**
	 * Moves through the process definition until an activity node
	 * or the end of the process is reached.
	 *
	 * @param pApiData - contains all items
	 * that the workflow needs to run plus the data that the
	 * user needs to work with.
	 * @return AppDataInterface - contains user data
	 */
	public AppDataInterface navigateProcessDefinition( AppDataInterface pApiData ) throws ApiException {
        // The finally below clears the process names from the MDC even when navigation throws.
        try  {

            //Add the workflow name to the logger
            FrameWorkUtils.putProcessNamesMDC(pApiData.getProcessNames());

            // Initial logging not of node type/names
            logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Entering Flow Engine");
            
            // Declaration and instantiation of my utility class that contains my utility methods for workflow engine
            FlowEngineUtil lFlowEngineUtil = new FlowEngineUtil();
            boolean lKeepLooping = false;           // used to determine if I have to keep in my flow engine
            boolean lFirstNode = false;             // used to determine first initial nodes

            // ProcessDefinitionsCache holds all the workflow definitions
            ProcessDefinitionsCache lProcessDefinitionsCache = ProcessDefinitionsCache.getInstance();
            ProcessDefinitionsTO lProcessDefinitionsTO = lProcessDefinitionsCache.getProcessDefinitions();

            // Initialization of my workflow engine
            logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Initializing the state of the workflow engine");
            // The run state lives in pApiData: the trail for the current node and the stack of
            // visited nodes. Both must already be present.
            ProcessTrailTO lProcessTrailTO = (ProcessTrailTO) pApiData.getAttribute( (Configurator.getString(FlowEngine.PROCESS_INFO)));
            Stack lAllPreviousNodes = (Stack) pApiData.getAttribute(Configurator.getString(FlowEngine.ALL_PREVIOUS_NODES));
            String lActivityMode = Configurator.getString(FlowEngine.ACTIVITY_MODE);
            String lNextTransition = Configurator.getString(FlowEngine.NEXT_TRANSITION);
            String lCompletionOption = Configurator.getString("COMPLETION_OPTION");

            logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Getting the process definition out of the cache based on name, version, and revision");
            // The engine works on this new ProcessDefinitionTO built from the cached entry;
            // switchProcDef later receives it when moving between parent and subprocess
            // definitions.
            ProcessDefinitionTO lCachedProcessDefinitionTO = (ProcessDefinitionTO) lProcessDefinitionsTO.getProcessDefinitions().get(lProcessTrailTO.getProcessLongName());
            if (lCachedProcessDefinitionTO == null) {
                throw new ApiException(new StringBuffer().append(lProcessTrailTO.getProcessLongName()).append(" is not found").toString());
            }
            ProcessDefinitionTO lProcessDefinitionTO = new ProcessDefinitionTO(lCachedProcessDefinitionTO);

            // The three mode checks are separate ifs, not else-ifs, so a start falls through into
            // the next-transition block in the same call.
            if ( pApiData.getAttribute(lActivityMode).equals(Configurator.getString(FlowEngine.MODE_START)) ) {
                logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Starting a workflow definition");
                logCustomMessage(lCustomLogger, lDefaultLogger, "ProcessBegin", pApiData, lProcessDefinitionTO.getDefaultEntry(), lProcessDefinitionTO.getProcessLongName(), "D");

                try {
                    String lDefaultEntry = lProcessDefinitionTO.getDefaultEntry();
                    NodeInterface lEntryNode = (NodeInterface) lProcessDefinitionTO.getNodes().get(lDefaultEntry);

                    // Throw an exception if the default entry is not found in the process definition
                    if (lEntryNode == null) {
                        // The mode is still start when this is thrown, so the error is logged both
                        // ways and rethrown.
                        throw new ApiException("Node not found for default entry name: " + lDefaultEntry);
                    }

                    lProcessTrailTO.setProcessCurrentNode(lEntryNode);
                }  catch (ApiException lApiException) {
                    logCustomMessage(lCustomLogger, lDefaultLogger, "DefaultEntryError", pApiData, lProcessDefinitionTO.getDefaultEntry(), lApiException.getLocalizedMessage(), "N");
                    logDefaultEntryError(lDefaultLogger, lApiException);
                    throw lApiException;
                }
                // Setting this mode here makes the next block follow the first transition out of
                // the default entry in this call.
                pApiData.setAttribute(lActivityMode, new String(Configurator.getString(FlowEngine.MODE_NEXT_TRANSITION)));

                lFirstNode = true;
            }

            if ( pApiData.getAttribute(lActivityMode).equals(Configurator.getString(FlowEngine.MODE_NEXT_TRANSITION)) ) {
                lFlowEngineUtil.getNextNode(lProcessDefinitionTO.getNodes(), lProcessTrailTO, (String) pApiData.getAttribute(lNextTransition), lDefaultLogger);

                // Logs the first node after the default entry node.
                // This only occurs on the initial loop
                if (lFirstNode == true) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "In Survey Engine" + ", First Node after default node:" + lProcessTrailTO.getProcessNodeName());
                    lFirstNode = false;
                }

                // If I am not on a new empty node then I can keep going forward
                if ( !lProcessTrailTO.getProcessNodeName().equals(""))  {
                    lFlowEngineUtil.goForwardOneStep(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
                }
                else  {
                    // This is how we know we stop the processing loop
                    pApiData.setAttribute(lActivityMode,"");
                }
            }

            // Steps back through the stack of visited nodes to an earlier activity node.
            if ( pApiData.getAttribute(lActivityMode).equals(Configurator.getString("MODE_PREV_TRANSITION")) ) {
                lFlowEngineUtil.getPreviousActivityNode(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
            }

            // This is my criteria for my loop to continue processing nodes
            lKeepLooping = (lKeepLooping) || (lProcessTrailTO.getProcessNodeType().equalsIgnoreCase(Configurator.getString(FlowEngine.DECISION_NODE)));
            lKeepLooping = (lKeepLooping) || (lProcessTrailTO.getProcessNodeType().equalsIgnoreCase(Configurator.getString(FlowEngine.AUTO_ACTIVITY_NODE)));
            lKeepLooping = (lKeepLooping) || (lProcessTrailTO.getProcessNodeType().equalsIgnoreCase(Configurator.getString(FlowEngine.SUBPROCESS_NODE)));
            lKeepLooping = (lKeepLooping) || (lProcessTrailTO.getProcessNodeType().equalsIgnoreCase(Configurator.getString(FlowEngine.EXIT_NODE)));

            // Each pass runs the handlers in a fixed order, and each handler tests the node the
            // previous one left. One pass can move through several nodes, e.g. auto activity, then
            // decision, then subprocess entry.
            while (lKeepLooping) {
                // checks automated activity nodes first
                if ( lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.AUTO_ACTIVITY_NODE)) ) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Automated Activity Node: "  + lProcessTrailTO.getProcessNodeName());
                    // pApiData must be an ApiData; the returned object replaces it for the rest of
                    // the run.
                    pApiData = lFlowEngineUtil.getNextTransitionFromAutoActivity(lProcessDefinitionTO.getNodes(), lProcessTrailTO.getProcessNodeName(), (ApiData) pApiData, lDefaultLogger);

                    pApiData.setDataContainer(pApiData.getDataContainer());

                    // The auto activity's completion option becomes the transition followed out of
                    // it.
                    pApiData.setAttribute(lNextTransition, pApiData.getAttribute(Configurator.getString("COMPLETION_OPTION")));
                    lFlowEngineUtil.getNextNode(lProcessDefinitionTO.getNodes(), lProcessTrailTO, (String) pApiData.getAttribute(lNextTransition), lDefaultLogger);

                    // If I am not on a new empty node then I can keep going forward
                    if (lProcessTrailTO.getProcessNodeName().equals("")) {
                        // This is how we know we stop processing
                        pApiData.setAttribute(lActivityMode,"");
                    }
                    else  {
                        lFlowEngineUtil.goForwardOneStep(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
                    }
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Current Node: " + lProcessTrailTO.getProcessNodeName() + " Node Type: " + lProcessTrailTO.getProcessNodeType());
                }

                // checks decision nodes
                if ( lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.DECISION_NODE)) ) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Decision Node"  + lProcessTrailTO.getProcessNodeName());
                    // The rule's result names the transition to follow from the decision node.
                    pApiData.setAttribute(lNextTransition, new String(lFlowEngineUtil.getNextTransitionFromRule(lProcessDefinitionTO.getNodes(), lProcessTrailTO.getProcessNodeName(), (ApiData) pApiData, lDefaultLogger)));

                    lFlowEngineUtil.getNextNode(lProcessDefinitionTO.getNodes(), lProcessTrailTO, (String) pApiData.getAttribute(lNextTransition), lDefaultLogger);

                    // If I am not on a new empty node then I can keep going forward
                    if ( !lProcessTrailTO.getProcessNodeName().equals("") )  {
                        lFlowEngineUtil.goForwardOneStep(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
                    }
                    else  {
                        // This is how we know we stop processing
                        pApiData.setAttribute(lActivityMode,"");
                    }
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Current Node: " + lProcessTrailTO.getProcessNodeName() + " Node Type: " + lProcessTrailTO.getProcessNodeType());
                }

                // Processes a workflow after my exit node that is not the initial processes marked as a subprocess
                if ( lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.EXIT_NODE)) && lProcessTrailTO.isProcessSubprocess() ) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Exit Node (Subprocess): " + lProcessTrailTO.getProcessNodeName());

                    Hashtable exitCompletionOptions = ((ExitNode) lProcessTrailTO.getProcessCurrentNode()).getCompletionOptions();
                    // Hashtable enumeration order is not insertion order, so with several options,
                    // which one is taken is unspecified. With none, EXIT is used.
                    Enumeration en = exitCompletionOptions.elements();
                    if (en.hasMoreElements()){
                        pApiData.setAttribute(lNextTransition, (String) en.nextElement());
                    }
                    else  {
                        pApiData.setAttribute(lNextTransition, new String("EXIT"));
                    }

                    logCustomMessage(lCustomLogger, lDefaultLogger, "ProcessEnd", pApiData, lProcessTrailTO.getProcessLongName(), "", "D");
                    logProcessEnd(lDefaultLogger, lProcessTrailTO, pApiData);
                    // The subprocess name is popped from the MDC before returning to the parent.
                    FrameWorkUtils.putProcessNamesMDC(pApiData.popProcessName());

                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Completion Option from Exit: " + pApiData.getAttribute(lNextTransition));
                    // removes the parent process from the stack so I can continue processing and sets the node the
                    // subprocess node.
                    lFlowEngineUtil.getParentProcess(lAllPreviousNodes, lProcessTrailTO);

                    // switches the process back to the parent process to continue processing.
                    lFlowEngineUtil.switchProcDef(lProcessTrailTO.getProcessLongName(), lProcessTrailTO, lProcessDefinitionTO, lProcessDefinitionsTO, (ApiData) pApiData);
                    // The exit option is followed as a transition from the subprocess node in the
                    // parent definition.
                    lFlowEngineUtil.getNextNode(lProcessDefinitionTO.getNodes(), lProcessTrailTO, (String) pApiData.getAttribute(lNextTransition), lDefaultLogger);

                    // If I am not on a new empty node then I can keep going forward
                    if ( !lProcessTrailTO.getProcessNodeName().equals("") )  {
                    	lFlowEngineUtil.goForwardOneStep(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
                    }
                    else  {
                        // This is how we know we stop processing
                        pApiData.setAttribute(lActivityMode,"");
                    }
                }

                // checks subprocess nodes next
                if ( lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.SUBPROCESS_NODE)) ) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Subprocess Node");

                    // Marked before switching so the subprocess's own exit node takes the
                    // return-to-parent branch above.
                    lProcessTrailTO.setProcessSubprocess(true);
                    lFlowEngineUtil.switchProcDef( ((SubprocessNode)lProcessTrailTO.getProcessCurrentNode()).getProcessLongName(), lProcessTrailTO, lProcessDefinitionTO, lProcessDefinitionsTO, (ApiData) pApiData);

                    // The name is pushed after the switch, so the MDC shows the subprocess.
                    FrameWorkUtils.putProcessNamesMDC(pApiData.pushProcessName(lProcessTrailTO));

                    logCustomMessage(lCustomLogger, lDefaultLogger, "ProcessBegin", pApiData, lProcessDefinitionTO.getDefaultEntry(), lProcessDefinitionTO.getProcessLongName(), "D");
                    logProcessBegin(lDefaultLogger, lProcessDefinitionTO);

                    lProcessTrailTO.setProcessCurrentNode((NodeInterface)(lProcessDefinitionTO.getNodes().get( lProcessDefinitionTO.getDefaultEntry())));
                    // An empty transition name is passed when leaving the subprocess's default
                    // entry.
                    lFlowEngineUtil.getNextNode(lProcessDefinitionTO.getNodes(), lProcessTrailTO, "", lDefaultLogger);

                    // If I am not on a new empty node then I can keep going forward
                    if (!lProcessTrailTO.getProcessNodeName().equals("")){
                        lFlowEngineUtil.goForwardOneStep(lAllPreviousNodes, lProcessTrailTO, lDefaultLogger);
                    }
                }

                // checks exit nodes which end the initial process
                if (lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.EXIT_NODE)) && ( ! lProcessTrailTO.isProcessSubprocess() ) ) {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, "Exit Node - no subprocess");

                    Hashtable lExitCompletionOptions = ((ExitNode) lProcessTrailTO.getProcessCurrentNode()).getCompletionOptions();
                    Enumeration lExitOptions = lExitCompletionOptions.elements();
                    if (lExitOptions.hasMoreElements()){
                        pApiData.setAttribute(lCompletionOption, (String) lExitOptions.nextElement());
                    }
                    else  {
                        pApiData.setAttribute(lCompletionOption, new String("EXIT"));
                    }
                    logCustomMessage(lCustomLogger, lDefaultLogger, "ProcessEnd", pApiData, lProcessTrailTO.getProcessLongName(), "", "D");
                    logProcessEnd(lDefaultLogger, lProcessTrailTO, pApiData);
                    FrameWorkUtils.putProcessNamesMDC(pApiData.popProcessName());
                    // Once I have come to the end of this method, I am going to exit while loop
                    break;
                }

                // Recomputed after all handlers; any other node type, such as an activity node,
                // ends the loop.
                lKeepLooping = lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.DECISION_NODE));
                lKeepLooping = (lKeepLooping) || lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.AUTO_ACTIVITY_NODE));
                lKeepLooping = (lKeepLooping) || lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.SUBPROCESS_NODE));
                lKeepLooping = (lKeepLooping) || lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.EXIT_NODE));
            }
            // activity nodes hand control back to the application with their first completion option
            if (lProcessTrailTO.getProcessNodeType().equals(Configurator.getString(FlowEngine.ACTIVITY_NODE)))  {
                // record the first activity node that we hit
                if (lProcessTrailTO.getFirstActivityNode().isEmpty() == true)  {
                    logMessage(lDefaultLogger, FlowEngine.LOG_DEBUG, lProcessTrailTO.getProcessCurrentNode().getNodeName());
                    lProcessTrailTO.getFirstActivityNode().setEmpty( false);
                    lProcessTrailTO.getFirstActivityNode().setNodeName( lProcessTrailTO.getProcessCurrentNode().getNodeName());
                    lProcessTrailTO.getFirstActivityNode().setProcessDefinitionName( lProcessTrailTO.getProcessName());
                    lProcessTrailTO.getFirstActivityNode().setProcessDefinitionVersion( lProcessTrailTO.getProcessVersion());
                    lProcessTrailTO.getFirstActivityNode().setProcessDefinitionRevision( lProcessTrailTO.getProcessRevision());
                }

               Hashtable lActivityCompletionOptions = ((ActivityNode) lProcessTrailTO.getProcessCurrentNode()).getCompletionOptions();
               Enumeration lActivityCompletionOptionElements = lActivityCompletionOptions.elements();

               if (lActivityCompletionOptionElements.hasMoreElements()) {
                   // Hashtable order applies here as well: with several options, the one returned
                   // is unspecified.
                   pApiData.setAttribute(lCompletionOption, (String) lActivityCompletionOptionElements.nextElement());
                   return pApiData;
               }
               else  {
                   // With no options, the marker is set and control falls through to the final
                   // return.
                   pApiData.setAttribute(lCompletionOption, new String("ExitActivityNode"));
               }
            }
        }
        finally {
            // Runs on every exit path, including the early return and exceptions.
            FrameWorkUtils.removeProcessNamesMDC();   
        }
        return pApiData;
    }

    /**
     * pCoreLogger is used only under the same CLASS_LOGGER test that decided in the constructor
     * whether to create it.
     */
    private void logCustomMessage( CoreLogger pCoreLogger, Logger pDefaultLogger, String pMessageType, AppDataInterface pAppData, String pNode, String pMessage, String pCompletionCode ) {
        Environment env = Environment.getInstance();

        // This is how I determine if I want my override logging or the default
        if (env.getProperty(CLASS_LOGGING).equalsIgnoreCase("YES")) {
            if (pMessageType.equalsIgnoreCase("ProcessBegin")) {
                // Log the entry into each process definition
                pCoreLogger.logProcessBegin(pAppData, pNode, pMessage, pCompletionCode);
            }
            else if (pMessageType.equalsIgnoreCase("DefaultEntryError")) {
                pCoreLogger.logDefaultEntryError( pDefaultLogger, pAppData, pNode, pMessage, pCompletionCode);
            }
            else if (pMessageType.equalsIgnoreCase("ProcessEnd")) {
                // Log the exit from each process definition
                pCoreLogger.logProcessEnd(pAppData, pNode, "", pCompletionCode);
            }
        }
    }

    /**
     * Does nothing unless debug is enabled. A failure while building the message is logged in its
     * place instead of escaping.
     */
    private void logProcessEnd( Logger pDefaultLogger, ProcessTrailTO pProcessTrailTO, AppDataInterface pAppData ) {
        if (! FrameWorkUtils.isDebugEnabled(pDefaultLogger) ) {
            return;
        }

        String lLogMessage = null;
        try {
            StringBuffer lStringBuffer = new StringBuffer();

            // For a subprocess exit the chosen option is stored in NEXT_TRANSITION, so this shows
            // COMPLETION_OPTION as it was last set.
            lStringBuffer.append("Exiting process definition: ").append(pProcessTrailTO.getProcessLongName()).append(", completion option: ").append( pAppData.getAttribute(Configurator.getString("COMPLETION_OPTION")) );
            lLogMessage = lStringBuffer.toString();
        }
        catch (Exception lException) {
            lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage( lException );
        }
        pDefaultLogger.debug(lLogMessage );
    }

    /**
     * Debug-only; called after the switch into a subprocess, so it names the subprocess and its
     * entry.
     */
    private void logProcessBegin( Logger pDefaultLogger, ProcessDefinitionTO pProcessDefinitionTO ) {

        if (! FrameWorkUtils.isDebugEnabled(pDefaultLogger) ) {
            return;
        }

        String lLogMessage = null;
        try {
            StringBuffer lStringBuffer = new StringBuffer();

            lStringBuffer.append("Begin executing process definition: ").append(pProcessDefinitionTO.getProcessLongName()).append(", at entry: ").append(pProcessDefinitionTO.getDefaultEntry());
            lLogMessage = lStringBuffer.toString();
        }
        catch (Exception lException) {
            lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage( lException );
        }
        pDefaultLogger.debug(lLogMessage );

    }

    //  Generic logging method
    private void logMessage( Logger pDefaultLogger, int pLevel, String pMessage ) {

        // If debug is not enabled, then don't log anything.
        if (! FrameWorkUtils.isDebugEnabled(pDefaultLogger) ) {
            return;
        }

        // Every level is written with debug, so pLevel has no effect on output.
        switch (pLevel) {
             case LOG_DEBUG:
                 pDefaultLogger.debug(pMessage);
                 break;
             default:
                 pDefaultLogger.debug(pMessage);
                 break;
         }
    }

    /**
     * Debug-only; the message includes the full stack trace of the exception.
     */
    private void logDefaultEntryError( Logger pDefaultLogger, Exception pException ) {

        if (! FrameWorkUtils.isDebugEnabled(pDefaultLogger) ) {
            return;
        }

        String lLogMessage = null;

        try {
            StringBuffer lStringBuffer = new StringBuffer();
            lStringBuffer.append("Exception occured retrieving default entry node, exception: ").append(ExceptionUtils.getStackTrace(pException));
            lLogMessage = lStringBuffer.toString();
        }
        catch (Exception lException) {
            lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage( lException );
        }
        pDefaultLogger.debug(lLogMessage );
    }
}
