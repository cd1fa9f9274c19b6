/*
 * Turns workflow events (message, adapter, process, business rule, default entry, transition and
 * decision node stages) into calls on a logger class chosen at run time. Each method builds a new
 * MessageProxy and passes it the method's own name plus the event data. MessageProxy then finds a
 * method of that name on the class held by LogCache and invokes it on a fresh instance. Message
 * events pass only the application data; the others pass application data, name, message and
 * completion code. Nothing is logged until LogCache holds a class, and exceptions raised while
 * sending are logged by MessageProxy instead of reaching the caller.
 */
package com.telbemex.base.kana.logging;

import com.telbemex.base.businessrule.utilities.BusinessRuleSelector;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;

import org.apache.log4j.Logger;

public class CoreLogger {	
	
	/**
	 * Only builds the text and sends nothing. An exception whose localized message is "timeout"
	 * gives the fixed prefix followed by "timeout", and a null message appends the word null.
	 */
	public static String getTraceLoggingExceptionMessage(Exception ex) {
		StringBuffer s = new StringBuffer();
		s.append("Exception occurred attempting to log workflow trace data, exception: ");
		s.append(ex.getLocalizedMessage());
		return s.toString();
	}
	
	/**
	 * Because appData is typed as AppDataInterface, this picks MessageProxy's single-argument
	 * overload. The target method is therefore invoked with a one-element array and must take
	 * exactly that one parameter.
	 */
	public void logMessageBegin(AppDataInterface appData) throws ApiException {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logMessageBegin", appData);
	}
	
	public void logMessageEnd(AppDataInterface appData) throws ApiException {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logMessageEnd", appData);
	}
	
	public void logMessageError(AppDataInterface appData) throws ApiException {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logMessageError", appData);
	}
	
	/**
	 * The four values travel as one Object[] in this order, so the target method must take
	 * (appData, name, message, completionCode) in that order.
	 */
	public void logAdapterBegin(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logAdapterBegin", new Object[] { appData, name, message, completionCode });
	}
	
	public void logAdapterEnd(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logAdapterEnd", new Object[] { appData, name, message, completionCode });
	}
	
	public void logAdapterError(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logAdapterError", new Object[] { appData, name, message, completionCode });
	}
	
	public void logProcessBegin(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logProcessBegin", new Object[] { appData, name, message, completionCode });
	}
	
	public void logProcessEnd(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logProcessEnd", new Object[] { appData, name, message, completionCode });
	}
	
	public void logBusinessRuleBegin(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logBusinessRuleBegin", new Object[] { appData, name, message, completionCode });
	}
	
	/**
	 * Sends no event, and none of its arguments are used.
	 */
	public void logBusinessRuleComplete(Logger traceLogger, BusinessRuleSelector ruleSelector, String completionOption) {
	}
	
	public void logBusinessRuleError(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logBusinessRuleError", new Object[] { appData, name, message, completionCode });
	}
	
	public void logBusinessRuleEnd(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logBusinessRuleEnd", new Object[] { appData, name, message, completionCode });
	}
	
	/**
	 * The Logger argument is not part of the forwarded array, so the target receives the same four
	 * values in the same order as the adapter events.
	 */
	public void logDefaultEntryError(Logger traceLogger, AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logDefaultEntryError", new Object[] { appData, name, message, completionCode });
	}
	
	public void logTransitionError(Logger traceLogger, AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logTransitionError", new Object[] { appData, name, message, completionCode });
	}
	
	/**
	 * Sends no event, unlike the other stage methods.
	 */
	public void logNodeBegin(Logger traceLogger, AppDataInterface appData, String name, String message, String completionCode) {
	}
	
	
	public void logDecisionNodeError(AppDataInterface appData, String name, String message, String completionCode) {
		MessageProxy messageProxy = new MessageProxy();
		messageProxy.send("logDecisionNodeError", new Object[] { appData, name, message, completionCode });
	}
}
