/*
 * Application exception for an invalid database type. Its constructors forward text, a cause or an
 * ExceptionMessages list unchanged to BaseAppException.
 */
package com.telbemex.base.nvr.exception;

public class InvalidDatabaseTypeException extends BaseAppException
{
  public InvalidDatabaseTypeException()
  {
  }

  public InvalidDatabaseTypeException( String s )
  {
    super( s );
  }

  public InvalidDatabaseTypeException( Exception ex )
  {
    // A cause that is itself a BaseAppException passes on its message list through the parent
    // constructor.
    super( ex );
  }

  public InvalidDatabaseTypeException( String s, Exception ex )
  {
    super( s, ex );
  }

  public InvalidDatabaseTypeException( ExceptionMessages messages )
  {
    super( messages );
  }

  public InvalidDatabaseTypeException( String s, ExceptionMessages messages )
  {
    super( s, messages );
  }
}
