package com.telbemex.base.nvr.interfaces;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.to.SQLTO;

import java.sql.Connection;

/**
 * Handles one statement from a SQLTO. initialize supplies the ApiData and Connection to work with;
 * every step reports failure as ApiException.
 */
public interface SQLInterface
{
  /**
   * Method to prepare a jdbc statement object
   * @throws ApiException
   */
  public void prepare() throws ApiException;

  /**
   * Method to validate statement column information versus the
   * table column information
   * @throws ApiException
   */
  public void validate() throws ApiException;

  /**
   * Method to bind to jdbc statement objects
   * @throws ApiException
   */
  public void bind() throws ApiException;

  /**
   * Method to execute jdbc statement objects and process results
   * @throws ApiException
   */
  public void execute() throws ApiException;

  /**
   * Method to get results from jdbc statement objects
   * @throws ApiException
   */
  public Object getResults() throws ApiException;

  /**
   * Method to add bind/result values to final ApiData object
   * @param to
   * @param data
   * @throws ApiException
   */
  public void addResults(SQLTO to, ApiData data) throws ApiException;

  /**
   * Method to initialize class instance variables
   * @param data
   * @param connection
   * @throws ApiException
   */
  public void initialize(ApiData data, Connection connection) throws ApiException;
}
