/*
 * Creates a new SqlTableDAO on each call and returns it as SqlTableDAOInterface, so callers depend
 * only on the interface.
 */
package com.telbemex.base.nvr.factories;

import com.telbemex.base.nvr.dao.SqlTableDAO;
import com.telbemex.base.nvr.interfaces.SqlTableDAOInterface;

import org.apache.log4j.Logger;

public class DAOFactory
{
  private Logger logger = Logger.getLogger( DAOFactory.class.getName() );

  public static SqlTableDAOInterface createSqlTableDAO()
  {
    return new SqlTableDAO();
  }
}
