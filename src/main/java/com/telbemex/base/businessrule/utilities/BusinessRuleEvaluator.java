package com.telbemex.base.businessrule.utilities;

import com.telbemex.base.businessrule.cache.BusinessRuleCache;
import com.telbemex.base.businessrule.to.BusinessRuleEntityTO;
import com.telbemex.base.gateways.HTTPGateway;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * <code>BusinessRuleEvaluator</code> uses the business rule selector
 * to format a business rule call, and execute() invokes the call via
 * an http gateway.
 */

public class BusinessRuleEvaluator{

	///////////////////////////////////////////////////////////////////////////
	// Instance variables
	///////////////////////////////////////////////////////////////////////////
    
    // Logger
    private static Logger lDefaultLogger;
    /**
     * Both loggers are static and reset by every constructor, so all instances share them.
     */
    private static Logger lPerformanceLogger;
    
    /**
     * <code>LOG_DEBUG</code>
     * DEBUG Message Level 
     */
   
    private static final int LOG_DEBUG = 300;
    
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * <code>BusinessRuleEvaluator</code> constructor
     */

	public BusinessRuleEvaluator(){
        
		super();
		lDefaultLogger = Logger.getLogger(this.getClass().getName());

        lPerformanceLogger = Logger.getLogger("performancelogger");
	}
    
    ///////////////////////////////////////////////////////////////////////////
    // Public Method Definitions
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * <p> <code>execute</code> invokes a business rule via the application's
     *   http gateway and returns the results of the business rule execution
     * </p>
     * 
     * @param   pName - <code>String</code> business rule name
     * @param   pVersion - <code>String</code> business rule version
     * @param   pRevision - <code>String</code> business rule revision
     * @param   pAppDataContainer - <code>AppDataInterface</code>
     * @return  <code>String</code> business rule evaluation results
     * @throws ApiException
     */
    
    
    public String execute(String pName,
                          String pVersion,
                          String pRevision,
                          AppDataInterface pAppDataContainer) throws ApiException{
       
        // Passes the class logger, so every message goes to it.
        return this.execute(pName, pVersion, pRevision, pAppDataContainer, lDefaultLogger);
    }

    /**
     * <p> <code>execute</code> invokes a business rule via the application's
     *   http gateway and returns the results of the business rule execution
     * </p>
     * 
     * @param   pName - <code>String</code> business rule name
     * @param   pVersion - <code>String</code> business rule version
     * @param   pRevision - <code>String</code> business rule revision
     * @param   pAppDataContainer - <code>AppDataInterface</code>
     * @param   pDefaultLogger  - <code>Logger</code>
     * @return  <code>String</code> business rule evaluation results
     * @throws ApiException
     */
    
    public String execute(String pName, String pVersion, String pRevision, AppDataInterface pAppDataContainer, Logger pDefaultLogger) 
        throws ApiException{
		
		ArrayList results = null;
        String completionOption = null;
        // Computed before the try so that prep-error logging can name the rule even when building
        // the selector fails.
        String ruleLongName = FrameWorkUtils.getLongName(pName, pVersion, pRevision);

        BusinessRuleSelector brs = null;
        BusinessRuleCache brDefCache = BusinessRuleCache.getInstance(); 
		      
		try{
			
			brs = new BusinessRuleSelector(pName, pVersion, pRevision);
			
            // The rule must be cached under this long name and have bound data. A missing entry or
            // a null list raises NullPointerException, which the catch below wraps in
            // ApiException.
            ArrayList inputs = ((BusinessRuleEntityTO)brDefCache.getBusinessRuleData().get(FrameWorkUtils.getLongName(pName, pVersion, pRevision))).getBoundData();

		      String value = "";
            for (int i=0; i < inputs.size(); i++){
    				// Each bound variable is read from the app data as a String and passed with
    				// its name through getVariableValue. Parameters are added in bound-data order,
    				// which becomes the operand order in the selector.
    				value = FrameWorkUtils.getVariableValue((String)pAppDataContainer.getAttribute((String)inputs.get(i)),(String)inputs.get(i));
	    			brs.addParameter(new BusinessRuleParameter( (String)inputs.get(i), value ));
		       }

		} catch (Exception e) {
			e.printStackTrace();

            // Log the exception to the appropriate target
            this.logBusinessRulePrepError(lDefaultLogger, pAppDataContainer, ruleLongName, e);
            
			// An ApiException is rethrown unchanged and anything else is wrapped once, so callers
			// only ever see ApiException.
			if (e instanceof ApiException){
				throw (ApiException)e;
            } else {
				throw new ApiException(e);
            }
        
        }
		
        try {
    
            // Log the beginning of business rule execution to the appropriate target
            this.logBusinessRuleBegin(pDefaultLogger, pAppDataContainer, brs);
        
            //invoke the business rule via the http gateway
            HTTPGateway hg = new HTTPGateway();
            results = hg.executeBusinessService("SilkRule_Eval", brs.build());
            
            // Log selector, execution time and results
            this.logMessage(pDefaultLogger, LOG_DEBUG, "Rule Selector: " + brs.get());
            // The gateway result is read by position: index 0 is the elapsed time in milliseconds,
            // index 1 the result text. With fewer than two elements this throws and is wrapped
            // below.
            this.logMessage(pDefaultLogger, LOG_DEBUG, pName.toString() + " " + (String)results.get(0) + "ms");
            this.logMessage(pDefaultLogger, LOG_DEBUG, "Results: " + (String)results.get(1));

            //get the rule evaluation results
            completionOption = FrameWorkUtils.getResult((String)results.get(1));
        
        } catch (Exception e) {
            e.printStackTrace();
            
            // Log the exception to the appropriate target
            this.logBusinessRuleError(pDefaultLogger, pAppDataContainer, ruleLongName, e);
            
            if (e instanceof ApiException){
                throw (ApiException)e;
            } else {
                throw new ApiException(e);
            }
        }

        // Log the end of business rule execution to the appropriate target 
        this.logBusinessRuleComplete(lDefaultLogger, pAppDataContainer, brs, completionOption); 
        
		return completionOption;
        
	} // End execute
    
    /**
     * <p> <code>logBusinessRuleBegin</code> writes log information to the 
     * appropriate target for the given Business Rule
     * </p>
     *
     * @param   pDefaultLogger -The Logger to use to log
     * @param   pAppDataContainer AppDataInterface - current application data
     * @param   pBusinessRuleSelector - business rule invocation syntax e.g. parameters
     */
    private void logBusinessRuleBegin(Logger pDefaultLogger, AppDataInterface pAppDataContainer, BusinessRuleSelector pBusinessRuleSelector)
    {
        // Since this is the beginning of the execution of the Business Rule we want to put the processNames on the 
        // MDC before formatting the log information.
        // Lets only perform this step if the logging level is at debug.
        if (FrameWorkUtils.isDebugEnabled(pDefaultLogger))
        {
            // All four log helpers do their work only when debug is enabled, so no message is
            // built otherwise.
            String lLogMessage = null;
            
            try
            {
                // Put the process names of the execution on the MDC.
                FrameWorkUtils.putProcessNamesMDC(pAppDataContainer.getProcessNames());
                
                // Log the message to the appropriate target
                StringBuffer lStringBuffer = new StringBuffer();
                
                lStringBuffer.append("Begin execution of Business Rule: ");
                lStringBuffer.append(pBusinessRuleSelector.getRuleLongName());
                lStringBuffer.append(", parameters: ");
                Collection lParameters = pBusinessRuleSelector.getParameters();
                Iterator lIterator = lParameters.iterator();
                BusinessRuleParameter lParameter = null;
                int lIndex = 0;
                while(lIterator.hasNext())
                {
                    // A separator goes before every parameter except the first, e.g. "a=1, b=2".
                    if(lIndex > 0)
                    {
                        lStringBuffer.append(", ");
                    }
                    lParameter = (BusinessRuleParameter)lIterator.next();
                    lStringBuffer.append(lParameter.getName());
                    lStringBuffer.append("=");
                    // Values are written as the parameter holds them, without XML escaping.
                    lStringBuffer.append(lParameter.getValue());
                    
                    lIndex++;
                }
                
                lLogMessage = lStringBuffer.toString();
            }
            catch(Exception lException)
            {
                // We should not continue with business rule evaluation because of a logging exception.
                // So we will just create the exception message and continue.
                lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
            }

            // The catch replaces only the message, so on a formatting failure the error text is
            // still written and the process names are still removed from the MDC.
            pDefaultLogger.debug(lLogMessage);
            
            // Remove the process names from the MDC
            FrameWorkUtils.removeProcessNamesMDC();
        }
        
        return;
        
    } // End logBusinessRuleBegin
    
    /**
     * <p> <code>logBusinessRuleComplete</code> writes log information to the 
     * appropriate target for the given Business Rule
     * </p>
     *
     * @param   pDefaultLogger - The Logger to use to log
     * @param   pAppDataContainer AppDataInterface - current application data
     * @param   pBusinessRuleSelector - business rule invocation syntax e.g. parameters
     * @param   pCompletionOption - business rule completion option returned
     */
    private void logBusinessRuleComplete(Logger pDefaultLogger, AppDataInterface pAppDataContainer, BusinessRuleSelector pBusinessRuleSelector, String pCompletionOption)
    {
        // Put the processNames on the MDC before formatting the log information.
        // Lets only perform this step if the logging level is at debug.
        if (FrameWorkUtils.isDebugEnabled(pDefaultLogger))
        {
            String lLogMessage = null;
            
            StringBuffer lStringBuffer = null;
            
            try
            {
                // Put the process names of the execution on the MDC.
                FrameWorkUtils.putProcessNamesMDC(pAppDataContainer.getProcessNames());
                
                // Log the message to the appropriate target
                lStringBuffer = new StringBuffer();
                
                lStringBuffer.append("Completed execution of Business Rule: ");
                lStringBuffer.append(pBusinessRuleSelector.getRuleLongName());
                lStringBuffer.append(", completion option: ");
                // A null completion option is written as "null".
                lStringBuffer.append(pCompletionOption);
                
                lLogMessage = lStringBuffer.toString();
            }
            catch(Exception lException)
            {
                // We should not continue with business rule evaluation because of an logging exception.
                // So we will just create the exception message and continue. 
                lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
            }

            pDefaultLogger.debug(lLogMessage);
            
            // Remove the process names from the MDC
            FrameWorkUtils.removeProcessNamesMDC();
        }
        
        return;
        
    } // End logBusinessRuleComplete
    
    /**
     * <p> <code>logBusinessRulePrepError</code> writes log information to the 
     * appropriate target for the given Exception that occurred during 
     * business rule preparation
     * </p>
     *
     * @param   pDefaultLogger - The Logger to use to log
     * @param   pAppDataContainer AppDataInterface - current application data
     * @param   pBusinessRuleName - <code>String</code> name of the business rule
     * @param   pException - Exception that occurred
     */
    private void logBusinessRulePrepError(Logger pDefaultLogger, AppDataInterface pAppDataContainer, String pBusinessRuleName, Exception pException)
    {
        // Put the processNames on the MDC before formatting the log information.
        // Lets only perform this step if the logging level is at debug.
        if (FrameWorkUtils.isDebugEnabled(pDefaultLogger))
        {
            String lLogMessage = null;
            
            try
            {
                // Put the process names of the execution on the MDC.
                FrameWorkUtils.putProcessNamesMDC(pAppDataContainer.getProcessNames());
                
                // Log the message to the appropriate target
                StringBuffer lStringBuffer = new StringBuffer();
                
                lStringBuffer.append("Exception occurred preparing to execute Business Rule: ");
                lStringBuffer.append(pBusinessRuleName);
                lStringBuffer.append(", exception: ");
                // The full stack trace is appended, so this message can run to many lines.
                lStringBuffer.append(ExceptionUtils.getStackTrace(pException));
                
                lLogMessage = lStringBuffer.toString();
            }
            catch(Exception e)
            {
                // We should not continue with business rule evaluation because of an logging exception.
                // So we will just create the exception message and continue. 
                lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(e);
            }

            pDefaultLogger.debug(lLogMessage);
            
            // Remove the process names from the MDC
            FrameWorkUtils.removeProcessNamesMDC();
        }
        
        return;
        
    } // End logBusinessRulePrepError

    /**
     * <p> <code>logBusinessRuleError</code> writes log information to the 
     * appropriate target for the given Exception that occurred during 
     * business rule evaluation
     * </p>
     *
     * @param   pDefaultLogger - The Logger to use to log
     * @param   pAppDataContainer AppDataInterface - current application data
     * @param   pBusinessRuleName - <code>String</code> name of the business rule
     * @param   pException - Exception that occurred
     */
    private void logBusinessRuleError(Logger pDefaultLogger, AppDataInterface pAppDataContainer, String pBusinessRuleName, Exception pException)
    {
        // Put the processNames on the MDC before formatting the log information.
        // Lets only perform this step if the logging level is at debug.
        if (FrameWorkUtils.isDebugEnabled(pDefaultLogger))
        {
            String lLogMessage = null;
            
            try
            {
                // Put the process names of the execution on the MDC.
                FrameWorkUtils.putProcessNamesMDC(pAppDataContainer.getProcessNames());
                
                // Log the message to the appropriate target
                StringBuffer lStringBuffer = new StringBuffer();
                
                lStringBuffer.append("Exception occurred executing Business Rule: ");
                lStringBuffer.append(pBusinessRuleName);
                lStringBuffer.append(", exception: ");
                // This is the same layout as the prep error, with a different lead-in to tell the
                // two stages apart.
                lStringBuffer.append(ExceptionUtils.getStackTrace(pException));
                
                lLogMessage = lStringBuffer.toString();
            }
            catch(Exception lException)
            {
                // We should not continue with business rule evaluation because of an logging exception.
                // So we will just create the exception message and continue. 
                lLogMessage = FrameWorkUtils.getTraceLoggingExceptionMessage(lException);
            }

            pDefaultLogger.debug(lLogMessage);
            
            // Remove the process names from the MDC
            FrameWorkUtils.removeProcessNamesMDC();
        }
        
        return;
        
    } // End logBusinessRuleError

    /**
     * <p> <code>logMessage</code> writes a log message to the appropriate target
     * </p>
     *
     * @param   pDefaultLogger -The Logger to use to log
     * @param   pLevel - Log level
     * @param   pMessage - message to log
     */
    private void logMessage(Logger pDefaultLogger, int pLevel, String pMessage)
    {
        // Lets only perform this step if the logging level can be written . . .
        if (FrameWorkUtils.isDebugEnabled(pDefaultLogger))
        {
            // Levels other than LOG_DEBUG also fall through to debug output.
            switch (pLevel){
                // DEBUG message
                case LOG_DEBUG: pDefaultLogger.debug(pMessage);break;
                default: pDefaultLogger.debug(pMessage);
            }
        }

        return;
        
    } // End logMessage

} // End class BusinessRuleEvaluator
