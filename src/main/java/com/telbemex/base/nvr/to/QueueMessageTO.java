package com.telbemex.base.nvr.to;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Holds the content of a queue message: the application and workflow it is
 * for, and its parameters, which are stored in a Hashtable called parameters
 * and consist of Name/Value pairs.
 */
public class QueueMessageTO implements Serializable{
	/** holds the name of the application as submitted to this service */
	private String applicationName ;
	
	/** holds the name of the workflow as submitted to this service */
	private String workflowName ;
	
	/** represents the workflow version as submitted to this service */
	private String workflowVersion;
	
	/** represents the workflow revision as submitted to this service */
	private String workflowRevision;
	
	/** holds the parameters section of the queue message. Consist of Name/Value pairs */
	private Hashtable parameters = new Hashtable(10, 10);

	/**
	 * Gets the applicationName attribute of the QueueMessageTO object
	 * 
	 * @return The applicationName value
	 */
	public String getApplicationName() {
		// Null until set, as are the workflow name, version and revision.
		return applicationName;
	}

	/**
	 * Gets the parameters attribute of the QueueMessageTO object
	 * 
	 * @return The parameters value
	 */
	public Hashtable getParameters() {
		// Returns the live table rather than a copy, so callers' changes alter this message.
		// Hashtable rejects a null name or value with NullPointerException.
		return parameters;
	}

	/**
	 * Gets the workflowName attribute of the QueueMessageTO object
	 * 
	 * @return The workflowName value
	 */
	public String getWorkflowName() {
		return workflowName;
	}

	/**
	 * Gets the workflowRevision attribute of the QueueMessageTO object
	 * 
	 * @return The workflowRevision value
	 */
	public String getWorkflowRevision() {
		return workflowRevision;
	}

	/**
	 * Gets the workflowVersion attribute of the QueueMessageTO object
	 * 
	 * @return The workflowVersion value
	 */
	public String getWorkflowVersion() {
		return workflowVersion;
	}

	/**
	 * Sets the applicationName attribute of the QueueMessageTO object
	 * 
	 * @param applicationName
	 *            The new applicationName value
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Sets the parameters attribute of the QueueMessageTO object
	 * 
	 * @param parameters
	 *            The new parameters value
	 */
	public void setParameters(Hashtable parameters) {
		// Stores the given table itself; passing null replaces the default empty table, and
		// getParameters then returns null.
		this.parameters = parameters;
	}

	/**
	 * Sets the workflowName attribute of the QueueMessageTO object
	 * 
	 * @param workflowName
	 *            The new workflowName value
	 */
	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	/**
	 * Sets the workflowRevision attribute of the QueueMessageTO object
	 * 
	 * @param workflowRevision
	 *            The new workflowRevision value
	 */
	public void setWorkflowRevision(String workflowRevision) {
		this.workflowRevision = workflowRevision;
	}

	/**
	 * Sets the workflowVersion attribute of the QueueMessageTO object
	 * 
	 * @param workflowVersion
	 *            The new workflowVersion value
	 */
	public void setWorkflowVersion(String workflowVersion) {
		// Version and revision are free text and are never checked or compared here.
		this.workflowVersion = workflowVersion;
	}

}
