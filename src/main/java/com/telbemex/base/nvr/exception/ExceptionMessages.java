/*
 * Serializable list of ExceptionMessage entries, each built from a ready message or from a key
 * with optional arguments. Insertion order is kept and duplicates are allowed.
 */
package com.telbemex.base.nvr.exception;

import java.io.Serializable;
import java.util.ArrayList;

public class ExceptionMessages implements Serializable
{
  /**
   * Raw ArrayList, so getMessages has to cast the array that toArray returns.
   */
  private ArrayList messages = new ArrayList();

  public ExceptionMessages()
  {
  }

  public ExceptionMessages( ExceptionMessage message )
  {
    messages.add( message );
  }

  public ExceptionMessages( String key, Object[] args )
  {
    ExceptionMessage message = new ExceptionMessage( key, args );
    messages.add( message );
  }

  public void addExceptionMessage( ExceptionMessage message )
  {
    messages.add( message );
  }

  public void addExceptionMessage( String key, Object[] args )
  {
    ExceptionMessage message = new ExceptionMessage( key, args );
    messages.add( message );
  }

  public void addExceptionMessage( String key )
  {
    ExceptionMessage message = new ExceptionMessage( key );
    messages.add( message );
  }

  public ExceptionMessage[] getMessages()
  {
    // A zero-length ExceptionMessage[] makes toArray allocate a typed array of the list's size, so
    // an empty list gives an empty array rather than null.
    ExceptionMessage[] array = new ExceptionMessage[0];
    return ( ExceptionMessage[] ) messages.toArray( array );
  }

  public boolean isEmpty()
  {
    if( messages.isEmpty() )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public int size()
  {
    // Gives 0 for an empty list and the element count otherwise, e.g. 3 after three
    // addExceptionMessage calls.
    int size = 0;
    if( messages != null && !messages.isEmpty() )
    {
      size = messages.size();
    }
    return size;
  }

  public void clear()
  {
    messages.clear();
  }
}
