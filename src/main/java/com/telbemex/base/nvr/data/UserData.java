package com.telbemex.base.nvr.data;

import com.telbemex.base.kana.data.implementation.AppDataContainerAbstract;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.to.QueueMessageTO;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Data container holding the workflow name, version and revision, plus any attributes copied from
 * a queue message.
 */
public class UserData 
	extends AppDataContainerAbstract 
	implements AppDataInterface 
{
	// Attribute keys for the workflow identifiers
	public static final String WORKFLOW_NAME = "workflow_name";
	public static final String WORKFLOW_VERSION = "workflow_version";
	public static final String WORKFLOW_REVISION = "workflow_revision";

/**
 * Initializes the workflow attributes to empty values.
 *
 * @exception ApiException Error condition related to the Data Container.
 */
public void initialize() throws ApiException {
	// Sets all three workflow keys to empty strings rather than leaving them unset.
	setWorkflowName("");
	setWorkflowVersion("");
	setWorkflowRevision("");
}

/**
 * Sets the Workflow Name value to the container.
 *
 * @param String the Workflow Name value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public void setWorkflowName(String workflowName) throws ApiException {
	// new String(null) throws NullPointerException, so a null value is rejected here and in the
	// other two setters.
	setAttribute(WORKFLOW_NAME, new String(workflowName));
}

/**
 * Sets the Workflow Version value to the container.
 *
 * @param String the Workflow Version value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public void setWorkflowVersion(String workflowversion) throws ApiException {
	setAttribute(WORKFLOW_VERSION, new String(workflowversion));
}

/**
 * Sets the Workflow Revision value to the container.
 *
 * @param String the Workflow Revision value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public void setWorkflowRevision(String workflowrevision) throws ApiException {
	setAttribute(WORKFLOW_REVISION, new String(workflowrevision));
}

/**
 * Retrieves the Workflow Name value from the container.
 *
 * @return String the Workflow Name value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public String getWorkflowName() throws ApiException {
	// The stored attribute must be a String or this cast fails. The same holds for the other
	// getters.
	return (String) getAttribute(WORKFLOW_NAME);
}

/**
 * Retrieves the Workflow Version value from the container.
 *
 * @return String the Workflow Version value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public String getWorkflowVersion() throws ApiException {
	return (String) getAttribute(WORKFLOW_VERSION);
}

/**
 * Retrieves the Workflow Revision value from the container.
 *
 * @return String the Workflow Revision value.
 * @exception com.telbemex.base.kana.exception.ApiException Error condition related to the Data Container.
 */
public String getWorkflowRevision() throws ApiException {
	return (String) getAttribute(WORKFLOW_REVISION);
}

/**
 * Append a hash table representation of the user data map within
 * a QueueMessageTO object to this container.  The hash table will be iterated through
 * and broken into its key/value pairs and appended to this container.
 * 
 * @param QueueMessageTO
 * @exception com.telbemex.base.kana.exception.ApiException
 */
public void appendHashtable(QueueMessageTO queueMessageTO) throws ApiException {
	String key;
	Hashtable hashtable;
	Enumeration keys;
		
	// copy the workflow identifiers from the QueueMessageTO object
 	setWorkflowName(queueMessageTO.getWorkflowName());		
	setWorkflowVersion(queueMessageTO.getWorkflowVersion());
	setWorkflowRevision(queueMessageTO.getWorkflowRevision());

	// retrieve hashtable from the QueueMessageTO object
 	hashtable = queueMessageTO.getParameters();
 	// A null parameter table fails here, after the three identifiers have already been written.
 	keys = hashtable.keys();

	// iterate through the hash table and append the
	// key/value pairs to this app container
	while (keys.hasMoreElements())
	{
		// Keys and values must be Strings, otherwise the cast throws ClassCastException. A
		// Hashtable holds no null values, so get never returns null for a key taken from its own
		// enumeration.
		key = (String)keys.nextElement();
		setAttribute( key, new String( (String)hashtable.get(key) ) );
	}
	
}
}
