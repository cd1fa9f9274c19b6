package com.telbemex.base.database;

/**
Exception specific to the DbConnection class.
*/
public class DbConnectionException extends RuntimeException {

  /**
   * Holds the cause. The no-arg constructor leaves it null, and the message constructor points it
   * at this exception itself.
   */
  Throwable rootException;

/**
Constructor with no parms.
*/
public DbConnectionException() {


}

/**
Constructor with message.
@param aMessage Message to be set.
*/
public DbConnectionException(String aMessage) {
  super(aMessage);
  rootException = this;

}

/**
Constructor with Throwable.
@param aRootCause Throwable exception.
*/
public DbConnectionException(Throwable aRootCause) {
  // aRootCause must not be null, because its message is read here.
  super(aRootCause.getMessage());
  rootException = aRootCause;
}

}
