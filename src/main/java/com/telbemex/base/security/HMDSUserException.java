package com.telbemex.base.security;

/**
 * Exception thrown by the HMDS user and Fine Grain Access code.
 * <br>
 */
public class HMDSUserException extends HMUserException {

  /**
   * Public constructor with an error code.
   *
   */
  public HMDSUserException(int pList) {
    super( pList );
  } // end constructor

  /**
   * Public constructor with an error code and a message.
   *
   */
  public HMDSUserException(int pList, String pMoreInfo) {
    super( pList,  pMoreInfo  );

  } // end constructor

  /**
   * Public constructor with a message.
   *
   */
  public HMDSUserException(String pMoreInfo) {
    super( pMoreInfo  );

  } // end constructor

} // end class
