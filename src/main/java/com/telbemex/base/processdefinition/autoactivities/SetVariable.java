/*
 * Assigns one application data variable, named by the node's variable parameter, either the
 * literal text of equalLiteral or the current value of the variable named by equalVariable.
 * Exactly one of the two sources must be non-empty; otherwise an ApiException is thrown.
 */
package com.telbemex.base.processdefinition.autoactivities;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.processdefinition.implementation.UserCodeAbstract;
import com.telbemex.base.processdefinition.implementation.UserCodeInterface;
import com.telbemex.base.processdefinition.nodes.AutoActivityNode;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SetVariable extends UserCodeAbstract
  implements UserCodeInterface {

  private Logger log = Logger.getLogger(SetVariable.class);

  public SetVariable() {
  }

  public AppDataInterface executeAutoActivity(Hashtable nodes
                                             ,String currentNode
                                             ,AppDataInterface apiData) throws ApiException {

    AutoActivityNode autoActivityNode = (AutoActivityNode)nodes.get(currentNode);
    Hashtable autoActivityParams = autoActivityNode.getParameters();

    String variable = (String)autoActivityParams.get("variable");
    String equalLiteral = (String)autoActivityParams.get("equalLiteral");
    String equalVariable = (String)autoActivityParams.get("equalVariable");

    // The target name is checked first, so neither source is read when it is missing or empty.
    if( variable==null || variable.equals("") ){
      throw new ApiException("Input argument \"variable\" missing, input argument "+
                             "\"variable\" required.");
    } else {
      if( equalLiteral==null || equalLiteral.equals("") ){
        // When only equalVariable is given, the attribute it names is cast to String and copied as
        // is into the target, so it must hold text.
        if( equalVariable==null || equalVariable.equals("") ){
          throw new ApiException("Input arguments \"literalEqual\" and \"variableEqual\" are "+
                                 "both null or empty. One and only one, must have a value.");
        } else {
            // Get the value from the equalVariable value.
          String equalVariableValue = (String)apiData.getAttribute(equalVariable);
            // Set it on the variable.
          apiData.setAttribute(variable,equalVariableValue);
        }
      }
      // Reached also after the copy above, but then equalLiteral is empty and this block is
      // skipped; when both are given, the first block is skipped and this one throws before
      // anything is written.
      if( equalLiteral!=null && !equalLiteral.equals("") ){
        if( equalVariable!=null && !equalVariable.equals("") ){
          throw new ApiException("Both input arguments \"literalEqual\" and \"variableEqual\" are "+
                                 "specified, only one should be specified at a time.");
        } else {
          apiData.setAttribute(variable,equalLiteral);
        }
      }
    }

    return apiData;
  }
}
