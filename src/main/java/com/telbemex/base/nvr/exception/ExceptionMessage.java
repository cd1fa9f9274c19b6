package com.telbemex.base.nvr.exception;

import java.io.Serializable;

/**
 * One message of an ExceptionMessages holder: a message key and the values that fill it.
 */
public class ExceptionMessage implements Serializable
{
  private String key;
  private Object[] values;

  public ExceptionMessage( String key )
  {
    this( key, ( Object[] ) null );
  }

  public ExceptionMessage( String key, Object[] values )
  {
    this.key = key;
    this.values = values;
  }

  public ExceptionMessage( String key, String value )
  {
    this( key, new Object[] { value } );
  }

  /**
   * Gets the key
   * @return String
   */
  public String getKey()
  {
    return key;
  }

  /**
   * Gets the values
   * @return Object[]
   */
  public Object[] getValues()
  {
    return values;
  }
}
