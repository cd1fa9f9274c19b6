package com.telbemex.base.nvr.interfaces;

import com.telbemex.base.nvr.exception.BaseSystemException;

/**
 * Both reads take an onErrorGoTo name and return a plain Object; failures surface as
 * BaseSystemException.
 */
public interface SqlTableDAOInterface
{
  /**
   * Method to read table data and return results string
   * @param tableName
   * @param onErrorGoTo
   * @throws BaseSystemException
   */
  public Object read( String tableName, String onErrorGoTo )
         throws BaseSystemException;

  /**
   * Method to dynamically create read sql statement
   * @param tableName
   * @param columnName
   * @param operator
   * @param bindName
   * @param onErrorGoTo
   * @throws BaseSystemException
   */
  public Object read( String tableName, String columnName, String operator, String bindName, String onErrorGoTo )
         throws BaseSystemException;
}
