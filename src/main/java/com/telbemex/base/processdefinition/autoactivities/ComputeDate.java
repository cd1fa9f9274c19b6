/*
 * Computes a date by adding a number of days, weeks, months or years to a start date held in
 * application data, and stores the result back as a yyyy-MM-dd string. executeAutoActivity reads
 * its settings from the parameters of the process's current auto-activity node, checking each as
 * it goes, and keeps them in instance fields; isInteger backs the unit-count check. The arithmetic
 * runs only after every parameter has been read, since it needs the start date, the unit and the
 * target name together.
 */
package com.telbemex.base.processdefinition.autoactivities;

import com.telbemex.base.calendar.DateUtility;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.implementation.UserCodeAbstract;
import com.telbemex.base.processdefinition.implementation.UserCodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class ComputeDate extends UserCodeAbstract
    implements UserCodeInterface {

    private Logger log = Logger.getLogger(ComputeDate.class);
	private ApiData apiData = null;
	private AppDataFactory appDataFactory = null;
	private AutoActivityNode autoActivityNode = null;
	private Hashtable autoActivityParams = null;
	/**
	 * Starts at 0 and keeps its last value on this instance, so a node without numberOfUnits adds
	 * nothing on first use.
	 */
	private int numberOfUnits = 0;
	private String startDateVariableName = null;
	private String computedDateVariableName = null;
	private String timeUnit = null;
	private Calendar startDate, computeDate;
	

	public ComputeDate() {   
		
	}
	
	public AppDataInterface executeAutoActivity(Hashtable nodes, String currentNode, AppDataInterface apiData)
			throws ApiException {

		// The node comes from the process info of the passed data, which is cast to ApiData, not
		// from the nodes table, so apiData must be an ApiData.
		try {

			   // ************* Retrieve Parameters ******************************************
			   autoActivityNode = (AutoActivityNode)((ApiData)apiData).getProcessInfo().getProcessCurrentNode();
			   log.debug("Auto activity name.." +autoActivityNode.getNodeName());
	   		   autoActivityParams = autoActivityNode.getParameters();

			 if (autoActivityParams == null){
				log.debug("No input parameters in the auto activity node.");
				throw new ApiException("No input parameters.");
			 }
			 else {
				   // Parameter names are matched ignoring case; keys other than the four known
				   // ones are only logged.
				   Enumeration params = autoActivityParams.keys();
				   while(params.hasMoreElements()) {
				   	 String key = (String)params.nextElement();
				   	 log.debug("Adapter param ... " + key);
					
					 if(key.equalsIgnoreCase("numberOfUnits")) {
						 if(isInteger((String)autoActivityParams.get(key))) {
							 numberOfUnits = Integer.parseInt((String)autoActivityParams.get(key));
							 log.debug(" Number of units ... " + numberOfUnits);
						 }
						 else {
							 log.debug(" The given number of units is not an Integer..." +(String)autoActivityParams.get(key));
							 throw new ApiException("The given number of units is not an Integer.");
						 }
					 }
					 else if(key.equalsIgnoreCase("timeUnit")){
						 timeUnit = (String)autoActivityParams.get(key);
						 if(timeUnit != null && timeUnit.length() != 0) {
							 if(timeUnit.equalsIgnoreCase("Weeks") ||
								timeUnit.equalsIgnoreCase("Days") ||
								timeUnit.equalsIgnoreCase("Months") ||
								timeUnit.equalsIgnoreCase("Years")){
							 	log.debug(" The given timeUnit is..."+timeUnit);
							 }
							 else {
							 	log.debug(" The given timeUnit is NOT VALID.");
							 	throw new ApiException("The time unit is not valid.");
							 }
						}
						else {
							 log.debug(" The timeUnit was not entered...");
							 throw new ApiException("The time unit was not entered.");
						}
					 } // else if timeUnit
					 
					else if (key.equalsIgnoreCase("startDateVariable")){
						startDateVariableName = (String)autoActivityParams.get(key);
						if (startDateVariableName != null && !startDateVariableName.equals("")){
							log.debug(" Variable name to get the start date is " +startDateVariableName);
							// The named attribute is read as a String and parsed with the pattern
							// yyyy-MM-dd, so it must already hold a date in that form.
							startDate = DateUtility.toCalendar((String)apiData.getAttribute(startDateVariableName),"yyyy-MM-dd");
							log.debug(" Start Date value is "  +DateUtility.toString(startDate, "yyyy-MM-dd"));
						}
						else {
						    throw new ApiException("You must enter the start date variable name.");						
						}
					} // elseif startDateVariable

					else if (key.equalsIgnoreCase("computedDateVariableName")){
						computedDateVariableName = (String)autoActivityParams.get(key);
						if (computedDateVariableName != null && !computedDateVariableName.equals("")){
							log.debug(" Variable name to set the computeDate to is " +computedDateVariableName);

						}
						else {
						    throw new ApiException("You must enter the compute date variable name.");						
						}						
					}
				} // while
				// The clone leaves startDate unchanged; startDate and timeUnit must have been set
				// by their parameters, since both are dereferenced here.
				computeDate = (Calendar)startDate.clone();
				
				if (timeUnit.equalsIgnoreCase("Days")) {
					// Adding to DAY_OF_WEEK moves the date by whole days across month and year
					// ends; Weeks multiplies the count by 7, so 3 weeks adds 21 days.
					computeDate.add(Calendar.DAY_OF_WEEK, numberOfUnits);
				} else if (timeUnit.equalsIgnoreCase("Weeks")) {
					computeDate.add(Calendar.DAY_OF_WEEK, numberOfUnits * 7);
				} else if (timeUnit.equalsIgnoreCase("Months")) {
					// Calendar clamps the day when the target month is shorter, so a 31st plus one
					// month can land on the 30th or earlier.
					computeDate.add(Calendar.MONTH, numberOfUnits);
				} else if (timeUnit.equalsIgnoreCase("Years")) {
					computeDate.roll(Calendar.YEAR, numberOfUnits);	
				}
				 
				log.debug("Compute date = " +DateUtility.toString(computeDate, "yyyy-MM-dd"));
				apiData.setAttribute(computedDateVariableName,DateUtility.toString(computeDate, "yyyy-MM-dd"));               
				
			} // else 

		} 
		catch (ApiException e) {
			 // Every ApiException from the checks above reaches the caller as a new one carrying
			 // only this generic message.
			 throw new ApiException("An error occurred.");
		}

		return apiData;
	}
    
   /**
    * Returns false for null, empty or unparsable text, including values outside the int range,
    * logging the parse error; only after true is Integer.parseInt called on the value.
    */
   private boolean isInteger(String value) {
        boolean isInteger = true;

        if((value != null) && (value.length() > 0)) {
            try {
                Integer.valueOf(value).intValue();
            }
            catch (NumberFormatException ex) {
                log.error(ex);
                isInteger = false;
            }
        }
		else {
			isInteger = false;
		}
    	    
        return isInteger;
    }
}
