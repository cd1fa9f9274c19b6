/*
 * Copies every parameter of the current auto-activity node into the application data container,
 * one attribute per parameter name with its value, and logs at debug level how long the copy took.
 */
package com.telbemex.base.processdefinition.autoactivities;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.implementation.UserCodeAbstract;
import com.telbemex.base.processdefinition.implementation.UserCodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
This class inserts the parameters of the AutoActivity Node into the Application Data Table.
*/
public class InsertAppData extends UserCodeAbstract implements UserCodeInterface{

	private static Logger log;
	private static Logger perflog;
	
	/**
	Public Constructor that will initialize the Loggers.
	*/
	public InsertAppData(){
		
		//Initialize the Loggers
		this.log= Logger.getLogger(this.getClass().getName());
		this.perflog= Logger.getLogger("performancelogger");
	}
           
    public AppDataInterface executeAutoActivity(Hashtable nodes, String curNodeName, AppDataInterface appDataContainer) throws ApiException {
    	
    	String key;
    	String value;
    	// The node is looked up by name in the nodes table; parameter values are cast to String,
    	// so each must be a String.
    	AutoActivityNode an= (AutoActivityNode)nodes.get(curNodeName);
    	Hashtable parameters;
    	
    	long start= System.currentTimeMillis();
    	
    	parameters= an.getParameters();
    	Enumeration keys= parameters.keys();
    	
    	while(keys.hasMoreElements()){
    		key= (String)keys.nextElement();
    		value= (String)parameters.get(key);
    		
    		log.debug("Adding parameter: " 
    				+ key + " with value: " 
    				+ value); 
    		// Existing attributes with the same name are overwritten; as each key is distinct, the
    		// order in which the Hashtable enumerates them does not change the result.
    		appDataContainer.setAttribute(key,value);
		}
		
		log.debug("Add parameters in: " 
				+(System.currentTimeMillis() 
				- start) 
				+ "ms");

		return appDataContainer;
	}
}
