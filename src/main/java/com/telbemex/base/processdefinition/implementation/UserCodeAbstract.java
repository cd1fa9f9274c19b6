package com.telbemex.base.processdefinition.implementation;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Hashtable;

/**
 * Base for user code run by Automated Activity nodes; subclasses supply executeAutoActivity.
 */
public abstract class UserCodeAbstract implements UserCodeInterface {

	/**
	 * Returns the list of variables to pass to the given Automated Activity.
	 * The default implementation returns an empty array.
	 * @param autoActivityNode
	 * @return String[]
	 */
	public static String[] getVariables(AutoActivityNode autoActivityNode) {
		// Static, so a subclass can only hide this, not override it; calls through this class
		// always get a new empty array.
		return new String[0];
	}
	
	/**
	 * executeAutoActivity - executes the Automated Activity with the given name.
	 * params - Map of variables for the processing. Key of each entry is variable name.
	 * 
	 * activityName  - Auto Activity node name in Process Definition.
	 * 
	 * @param params
	 * @param activityName
	 * @param appData
	 * @return
	 * @throws Exception
	 */
	public abstract AppDataInterface executeAutoActivity(Hashtable params, String activityName, AppDataInterface appData) throws Exception;
		
}
