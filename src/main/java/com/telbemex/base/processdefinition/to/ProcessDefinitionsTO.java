/*
 * Wraps the table of all process definitions. ProcessTrailTO reads it by long name and casts each
 * value to ProcessDefinitionTO.
 */
package com.telbemex.base.processdefinition.to;

import java.io.Serializable;
import java.util.Hashtable;

public class ProcessDefinitionsTO implements Serializable {

	private Hashtable processDefinitions;
	
	public ProcessDefinitionsTO() {
		// Load factor 20 on capacity 100 defers the first rehash until 2000 entries are present.
		processDefinitions = new Hashtable(100,20);
	}
	
	public Hashtable getProcessDefinitions() {
		return processDefinitions;
	}
	
	public void setProcessDefinitions(Hashtable processDefinitions) {
		this.processDefinitions = processDefinitions;
	}
}
