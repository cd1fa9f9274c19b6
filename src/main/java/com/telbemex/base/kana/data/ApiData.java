package com.telbemex.base.kana.data;

import com.telbemex.base.kana.data.implementation.AppDataContainerAbstract;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.to.ProcessTrailTO;

import java.io.Serializable;
import java.util.Stack;

/**
 * The ApiData object extends AppDataContainerAbstract to provide
 * support for Kana BPM data.
 * 
 */
public class ApiData extends AppDataContainerAbstract implements Serializable, AppDataInterface
{
  public static final String DATA_TYPE = "api data";
  public static final String ACTIVITY_MODE     = "activityMode";
  
  // The information on the basic process steps
  public static final String PROCESS_INFO      = "processInfo";
  
  // the transition knowledge from a decision node
  public static final String NEXT_TRANSITION   = "nextTransition";
  
  // The information of previous steps
  public static final String ALL_PREVIOUS_NODES = "allPreviousNodes";
  
  // the completion option used by the CompleteActivity
  public static final String COMPLETION_OPTION  = "completionOption";

  /**
   * the data type of this container
   *
   */
  public String getType()
  {
  	return DATA_TYPE;
  }

  
  /**
   * initialize instance variables
   *
   */
  public void initialize()
  	throws ApiException 
  {
  	// Puts a non-null starting value under every key, so the getters return empty values rather
  	// than null.
  	setActivityMode ("");
  	setProcessInfo (new ProcessTrailTO());
  	setNextTransition("");
  	// A fresh Stack, so node history starts empty for this instance.
  	setAllPreviousNodes(new Stack());
  	setCompletionOption("");
  }
  
  public ProcessTrailTO getProcessInfo() 
  		throws ApiException
  {
  	return (ProcessTrailTO) getAttribute(PROCESS_INFO);
  }

  public void setProcessInfo(ProcessTrailTO processTrail) 
  		throws ApiException 
  {
	  // Stored before the name check. A null trail is stored but pushes no name.
	  setAttribute (PROCESS_INFO, processTrail);
	  if (processTrail != null) 
	  {
	  	Stack processNames = getProcessNames();
	  	// Pushes a process name only the first time it appears, so repeating a process adds no
	  	// duplicate.
	  	if (!processNames.contains(processTrail.getProcessLongName())) 
	  	{
	  		pushProcessName(processTrail);
	  	}
	  }
  }

  public String getActivityMode() 
  		throws ApiException
  {
  	return (String) getAttribute(ACTIVITY_MODE);
  }

  public void setActivityMode(String activityMode) 
  		throws ApiException 
  {
  	// new String(null) throws NullPointerException, so pass "" rather than null. The same rule
  	// applies to the other String setters.
  	setAttribute(ACTIVITY_MODE, new String(activityMode));
  }
  
  public String getNextTransition() 
  		throws ApiException
  {
  	return (String) getAttribute(NEXT_TRANSITION);
  }

  public void setNextTransition(String nextTransition) 
  		throws ApiException
  {
  	setAttribute(NEXT_TRANSITION, new String(nextTransition));
  }
  
  /**
   * all previous nodes that this process has gone through
   * this data is not kept in general instance variable data, so
   * that this info will be purged when activity has ended
   *
   */
  public Stack getAllPreviousNodes() 
  		throws ApiException
  {
  	// The same Stack object that was set is returned, so pushes and pops on it change the stored
  	// history.
  	return (Stack) getAttribute(ALL_PREVIOUS_NODES);
  }

  public void setAllPreviousNodes(Stack allPreviousNodes) 
  		throws ApiException
  {
  	setAttribute(ALL_PREVIOUS_NODES, allPreviousNodes);
  }
  
  /**
   * completion option used by CompleteActivity after the task is completed
   *
   */
  public String getCompletionOption() 
  		throws ApiException
  {
  	return (String) getAttribute(COMPLETION_OPTION);
  }

  public void setCompletionOption(String completionOption) 
  		throws ApiException
  {
  	setAttribute(COMPLETION_OPTION, new String(completionOption));
  }
}
