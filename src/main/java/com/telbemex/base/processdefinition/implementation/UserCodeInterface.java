package com.telbemex.base.processdefinition.implementation;

import com.telbemex.base.kana.data.implementation.AppDataInterface;

import java.util.Hashtable;

/**
 * Hashtable holds no null keys or values, so a variable without a value is absent from params,
 * never mapped to null.
 */
public interface UserCodeInterface {

	/**
	 * executeAutoActivity - executes the Automated Activity with the given name.
	 * params - Map of variables for the processing. Key of each entry is variable name.
	 * 
	 * activityName  - Auto Activity node name in Process Definition.
	 * 
	 * @param params
	 * @param activityName
	 * @param applicationData
	 * @return
	 * @throws Exception
	 */
	public abstract AppDataInterface executeAutoActivity(Hashtable params, String activityName, AppDataInterface applicationData) throws Exception;
	
}
