/*
 * Finds the innermost cause in a chain of RemoteExceptions.
 */
package com.telbemex.base.nvr.exception;

import java.rmi.RemoteException;

public class RemoteExceptionUtil
{
  public static Throwable getChainedExceptionFromRemoteException( RemoteException re )
  {
    Throwable exception = null;
    Throwable cause = re.detail;

    // Recurses through each detail that is itself a RemoteException; the first detail that is not,
    // possibly null, is returned.
    if( cause instanceof RemoteException )
    {
      RemoteException cre = ( RemoteException ) cause;
      cause = getChainedExceptionFromRemoteException( cre );
      exception = cause;
    }
    else
    {
      exception = cause;
    }
    return exception;
  }
}
