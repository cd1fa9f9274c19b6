/*
 * Application exception that can carry an ExceptionMessages list alongside its text and cause.
 * Constructors that take a cause adopt the message list of a wrapped BaseAppException through
 * initMessages, so the messages survive rewrapping. addExceptionMessage creates the list on first
 * use.
 */
package com.telbemex.base.nvr.exception;

import com.telbemex.base.exception.BaseException;

public class BaseAppException extends BaseException
{
  private ExceptionMessages exceptionMessages;

  public BaseAppException()
  {
  }

  public BaseAppException(String msg)
  {
    super(msg);
  }

  public BaseAppException(Exception ex)
  {
    super(ex);
    // Runs after super so a wrapped BaseAppException hands over its messages; a cause of any other
    // type leaves the list null.
    initMessages(ex);
  }

  public BaseAppException(String msg, Exception ex)
  {
    super(msg, ex);
    initMessages(ex);
  }

  public BaseAppException( ExceptionMessages messages )
  {
    exceptionMessages = messages;
  }

  public BaseAppException( String msg, ExceptionMessages messages )
  {
    super( msg );
    exceptionMessages = messages;
  }

  protected void initMessages( Exception ex )
  {
    if( ex != null && ex instanceof BaseAppException )
    {
      BaseAppException baex = ( BaseAppException ) ex;
      // Takes the same ExceptionMessages object, not a copy, so messages added through either
      // exception appear in both.
      exceptionMessages = baex.getExceptionMessages();
    }
  }

  /**
   * Gets the exceptionMessages
   * @return ExceptionMessages
   */
  public ExceptionMessages getExceptionMessages()
  {
    return exceptionMessages;
  }

  /**
   * Sets the exceptionMessages
   * @param exceptionMessages ExceptionMessages
   */
  public void setExceptionMessages( ExceptionMessages exceptionMessages )
  {
    this.exceptionMessages = exceptionMessages;
  }

  public void addExceptionMessage( ExceptionMessage msg )
  {
    // The list stays null until the first message is added, so getExceptionMessages returns null
    // for exceptions built without one.
    if( exceptionMessages == null )
    {
      exceptionMessages = new ExceptionMessages( msg );
    }
    else
    {
      exceptionMessages.addExceptionMessage( msg );
    }
  }
}
