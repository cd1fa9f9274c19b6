/*
 * Picks the SQLInterface implementation for a statement from the type string of its SQLTO and
 * builds it around that same transfer object. Matching is exact and case-sensitive over SELECT,
 * INSERT, UPDATE, DELETE, PROCEDURE and BLOCK. Any other value, such as "select" in lower case,
 * falls through every branch and returns null, so callers must check the result before use.
 */
package com.telbemex.base.nvr.factories;

import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.SQLTO;
import com.telbemex.base.nvr.utilities.SQLBlock;
import com.telbemex.base.nvr.utilities.SQLDelete;
import com.telbemex.base.nvr.utilities.SQLInsert;
import com.telbemex.base.nvr.utilities.SQLProcedure;
import com.telbemex.base.nvr.utilities.SQLSelect;
import com.telbemex.base.nvr.utilities.SQLUpdate;

import org.apache.log4j.Logger;

public class SQLFactory
{
  private Logger log = Logger.getLogger(getClass().getName());
  private SQLTO sqlTO;

  public SQLInterface getFactory(SQLTO to)
  {
    SQLInterface factory = null;

    // getType() must not be null, because equals is called on it and a null type would throw
    // NullPointerException.
    if(to.getType().equals("SELECT"))
    {
      log.debug("SELECT Statement");
      factory = new SQLSelect(to);
    }
    else if(to.getType().equals("INSERT"))
    {
      log.debug("INSERT Statement");
      factory = new SQLInsert(to);
    }
    else if(to.getType().equals("UPDATE"))
    {
      log.debug("UPDATE Statement");
      factory = new SQLUpdate(to);
    }
    else if(to.getType().equals("DELETE"))
    {
      log.debug("DELETE Statement");
      factory = new SQLDelete(to);
    }
    else if(to.getType().equals("PROCEDURE"))
    {
      log.debug("PROCEDURE Statement");
      factory = new SQLProcedure(to);
    }
    else if(to.getType().equals("BLOCK"))
    {
      log.debug("BLOCK Statement");
      factory = new SQLBlock(to);
    }

    return factory;
  }
}
