/*
 * Sets the attribute named by the node's variableName parameter to variableValue, or, when that
 * value begins with the prefix variable=, to the current value of the attribute named after the
 * prefix.
 */
package com.telbemex.base.processdefinition.autoactivities;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.implementation.UserCodeAbstract;
import com.telbemex.base.processdefinition.implementation.UserCodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
This class sets one Application Data variable from the parameters of the AutoActivity Node,
either to a literal value or to the value of another variable ("variable=name").
*/
public class UpdateAppData extends UserCodeAbstract implements UserCodeInterface{

	private static Logger log;
	private static Logger perflog;
	
	/**
	Public Constructor that will initialize the Loggers.
	*/
	public UpdateAppData(){
		
		//Initialize the Loggers
		this.log= Logger.getLogger(this.getClass().getName());
		this.perflog= Logger.getLogger("performancelogger");
	}
           
    public AppDataInterface executeAutoActivity(Hashtable nodes, String curNodeName, AppDataInterface appDataContainer) throws ApiException {
    	
		String variableName= null;
		String variableValue= null;
		String variableValueKey= null;

    	AutoActivityNode an= (AutoActivityNode)nodes.get(curNodeName);
    	
    	long start= System.currentTimeMillis();

		variableName= (String)an.getParameters().get("variableName");
		// variableValue must be present, since indexOf is called on it directly below.
		variableValue= (String)an.getParameters().get("variableValue");

		log.debug("Variable Name: " 
				+ variableName + " Variable Value: "
				+ variableValue);

		int equalLocation= variableValue.indexOf("variable=");	

		// Only a prefix at position 0 counts: variable=total copies the total attribute, while x
		// variable=total is stored as literal text.
		if (equalLocation == 0){		
			variableValueKey= variableValue.substring(equalLocation+("variable=").length());

			variableValue= (String) appDataContainer.getAttribute(variableValueKey);
			log.debug("Existing Variable Name: " 
					+ variableValueKey + " Existing Variable Value: "
					+ variableValue);

			// A missing source attribute yields an empty string rather than null being stored.
			if(variableValue == null ){
				variableValue = "";
			}
		}
		
		// Without the prefix the raw parameter text is stored unchanged, overwriting any existing
		// value.
		appDataContainer.setAttribute(variableName, variableValue);

		log.debug("AutoActivity: " 
				+(System.currentTimeMillis() 
				- start) 
				+ "ms");

		return appDataContainer;
	}
}
