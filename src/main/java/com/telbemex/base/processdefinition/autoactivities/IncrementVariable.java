package com.telbemex.base.processdefinition.autoactivities;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.implementation.UserCodeAbstract;
import com.telbemex.base.processdefinition.implementation.UserCodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Adds "by" (default 1) to an integer application variable and keeps its String or Integer type.
 */
public class IncrementVariable extends UserCodeAbstract
  implements UserCodeInterface {

  private Logger log = Logger.getLogger(IncrementVariable.class);

  public IncrementVariable() {
  }

  public AppDataInterface executeAutoActivity(Hashtable nodes
                                             ,String currentNode
                                             ,AppDataInterface apiData) throws ApiException {

    AutoActivityNode autoActivityNode = (AutoActivityNode)nodes.get(currentNode);
    Hashtable autoActivityParams = autoActivityNode.getParameters();
    // This default is used when no "by" parameter is given.
    int incrementBy = 1;

    String variableArgument = null;
    variableArgument = (String)autoActivityParams.get("variable");

    String byArgument = null;
    byArgument = (String)autoActivityParams.get("by");
    if( byArgument!=null ){
      // Surrounding whitespace is ignored, so " -2 " adds -2.
      byArgument = byArgument.trim();
      // Make sure the given arg is a positive or negative integer.
      if( byArgument.length()<1 ){
        throw new ApiException("Invalid value for input argument \"by\", value: "+byArgument+
                               ", expecting a positive or negative integer value");
      }

      // Non-numeric text throws NumberFormatException here, not ApiException.
      incrementBy = Integer.parseInt(byArgument);
        // Have an integer, if it's zero throw an error.
        // Note: if the arg is not a number a NumberFormatException is thrown above.
      if( incrementBy == 0 ){
        throw new ApiException("Invalid value for input argument \"by\", value: "+byArgument+
                               ", expecting a positive or negative integer value");
      }
    }

    if( variableArgument == null || variableArgument.equals("") ){
      throw new ApiException("Input argument \"variable\" is missing, input argument "+
                             "\"variable\" is required.");
    }

      // Get the value of the requested variable.
      // Increment the value by the specified amount.
    Object variable = apiData.getAttribute(variableArgument);

    // If the attribute is null, create a zero integer value.
    if( variable == null ){
      // A missing variable counts as 0, so a first increment by 1 stores Integer 1.
      variable = new Integer(0);
    }

    // Get the value.
    int newVariable = 0;
    // The stored value keeps its type: String "4" plus 1 becomes "5", and Integer 4 becomes
    // Integer 5. A String that does not parse as an int throws NumberFormatException.
    if( variable instanceof String ){
      newVariable = Integer.parseInt((String)variable);
    } else if( variable instanceof Integer ){
      newVariable = ((Integer)variable).intValue();
    } else {
      throw new ApiException("Variable: "+variableArgument+" not of type String or Integer"+
                             ", cannot increment "+ variableArgument);
    }

    // Add the requested value.
    newVariable += incrementBy;

    // Set the new value in the requested variable.
    apiData.setAttribute(variableArgument,variable instanceof String?Integer.toString(newVariable):new Integer(newVariable));

    return apiData;
  }
}
