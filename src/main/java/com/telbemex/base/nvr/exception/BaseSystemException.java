/*
 * Each constructor passes straight to BaseAppException, so cause constructors still adopt a
 * wrapped exception's message list.
 */
package com.telbemex.base.nvr.exception;

public class BaseSystemException extends BaseAppException
{
  public BaseSystemException()
  {
  }

  public BaseSystemException(String msg)
  {
    super(msg);
  }

  public BaseSystemException(Exception ex)
  {
    super(ex);
  }

  public BaseSystemException(String msg, Exception ex)
  {
    super(msg, ex);
  }
}
