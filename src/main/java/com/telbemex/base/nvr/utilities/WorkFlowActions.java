package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.logging.CoreLogger;
import com.telbemex.base.nvr.data.UserData;
import com.telbemex.base.processdefinition.engine.FlowEngine;
import com.telbemex.base.processdefinition.engine.FlowEngineUtil;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import org.apache.log4j.Logger;

/**
 * Serves as a facade to all the process definition routines required to traverse or
 * navigate through the process definition
 * 
 *
 */
public class WorkFlowActions {
	
	/** Logger used for traceString logging.  If it is null, no data is generated. */
	private org.apache.log4j.Logger traceLogger;

	/* Logger for non-tracing messages */
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Ctor.
	 */
	public WorkFlowActions(){		
		
	}
	
	/**
	 * Ctor.
	 * 
	 * @param traceLogger
	 */
	public WorkFlowActions(Logger traceLogger){
		// Runs the no-argument constructor first, then keeps the trace logger, which is handed to
		// every FlowEngine that execute and restart create.
		this();
		this.traceLogger = traceLogger;
	}
	
	/**
	 * Executes a defined set of business rules defined by the process definition file within
	 * the workflow tool.  This function is the accessor method required to navigate through any
	 * process definition file.  The activity mode is set to MODE_START before the workflow
	 * engine is run.
	 * 
	 * @param appdata The application's cache.
	 * 
	 * @throws ApiException If exception was thrown by the workflow.
	 */
	public void execute(AppDataInterface appdata) throws ApiException{
		// Create, then initialize from appdata, then look up the typed entries: the getFactory
		// calls below depend on the factory having been loaded from this cache.
		AppDataFactory adf = new AppDataFactory();
		ApiData apiData = null;
		UserData userData = null;
		CoreLogger coreLogger = null;
		FlowEngine flowEngine = null;
		
		try {
			log.debug("Executing a workflow");
			
			log.debug("Creating a local copy of the user's cache");
			adf.createFactory();
			adf.initializeFactory( appdata );
	
			log.debug("Initializing local copy of user's cache");
			// Entries are looked up by passing a fresh instance of the wanted type, and the result
			// is cast back to that type.
			apiData = ((ApiData)adf.getFactory(new ApiData()));
			userData = ((UserData)adf.getFactory(new UserData()));
			
			log.debug("Creating a log routine that supplies exit points for user");
			coreLogger = new CoreLogger();

			// initialize operation variables
			log.debug("Initializing API Data");
			// Initialize first, so the start mode and process info set next are applied to the
			// initialized data.
			apiData.initialize();
			
			// set the activity mode to start 
			log.debug("Setting the workflow engine's mode to start");
			apiData.setActivityMode(Configurator.getString("MODE_START"));
			
			// intialize the process variables
			log.debug("Setting the workflow name, version and revision in the api data cache");
			// The process trail comes from the workflow name, version and revision held in
			// UserData; restart later reads this trail back to resume.
			apiData.setProcessInfo(new ProcessTrailTO(userData.getWorkflowName(), 
										userData.getWorkflowVersion(), 
										userData.getWorkflowRevision()));

			// start a new log message
			coreLogger.logMessageBegin(apiData);
			
			// Execute the workflow engine
			flowEngine = new FlowEngine(this.traceLogger);
			// The engine's returned data replaces the local reference, so logMessageEnd logs the
			// state after navigation.
			apiData = (ApiData) flowEngine.navigateProcessDefinition(apiData);
			
			coreLogger.logMessageEnd(apiData);
			
		} catch (ApiException apiE) {
			
			// log an error only occurred
			if (coreLogger != null) {
				// coreLogger is only non-null once the cache lookups have run, so failures during
				// cache setup are rethrown without an error log entry.
				coreLogger.logMessageError(apiData);
			}
			// ApiException passes through unchanged; any other exception is wrapped below, keeping
			// only its message.
			throw apiE;
			
		} catch (Exception generalException) {
			
			// log an error only occurred
			if (coreLogger != null) {
				coreLogger.logMessageError(apiData);
			}
			throw new ApiException(generalException.getMessage());
			
		} 

	}

	/**
	 * Restart a workflow from a given activity information.
	 * 
	 * Use this routine when a workflow needs to be restarted from the last position the workflow
	 * was before a exception was thrown.
	 * 
	 * @param appdata The application's cache.
	 * 
	 * @throws ApiException If an unexpected error occurs during execution or the flow engine
	 * 			throws an exception.
	 * 
	 */
	public void restart(AppDataInterface appdata) throws ApiException{

				AppDataFactory adf = new AppDataFactory();
				ApiData apiData = null;
				UserData userData = null;
				CoreLogger coreLogger = null;
				FlowEngine flowEngine = null;
				FlowEngineUtil flowEngineUtil = null;
				ProcessTrailTO processTrailTO = null;
				
				try {
					log.debug("Restarting a workflow from a saved position");
					flowEngineUtil = new FlowEngineUtil();
					
					log.debug("Creating a local copy of the user's cache");
					adf = new AppDataFactory();
					adf.createFactory();
					adf.initializeFactory( appdata );
			
					log.debug("Initializing local copy of user's cache");
					apiData = ((ApiData)adf.getFactory(new ApiData()));
					
					log.debug("Adjusting position");
					// Repositions from the saved trail and the previously visited nodes; unlike
					// execute, no initialize or start mode is applied, so the engine resumes from
					// the saved state.
					processTrailTO = apiData.getProcessInfo();
					flowEngineUtil.getParentProcess(apiData.getAllPreviousNodes(), processTrailTO);
					
					apiData.setProcessInfo(processTrailTO);
					
					userData = ((UserData)adf.getFactory(new UserData()));
					
					log.debug("Creating a log routine that supplies exit points for user");
					coreLogger = new CoreLogger();

					// Execute the workflow engine
					flowEngine = new FlowEngine(this.traceLogger);
					apiData = (ApiData) flowEngine.navigateProcessDefinition(apiData);
					
					coreLogger.logMessageEnd(apiData);
					
				} catch (Exception generalException) {
					
					// log an error only occurred
					if (coreLogger != null) {
						coreLogger.logMessageError(apiData);
					}
					// Every failure here, including an ApiException from the engine, is rewrapped
					// with only its message.
					throw new ApiException(generalException.getMessage());
					
				} 

	}
	
}
