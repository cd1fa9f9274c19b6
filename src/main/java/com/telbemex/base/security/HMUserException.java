/*
 * Carries a numeric user-operation error code and an optional free-text detail, and turns the code
 * into readable text through a fixed message table indexed by code. The static lookup feeds
 * getErrorMessage(), which feeds getMessage(), which feeds toString(). Each layer adds to the one
 * before: first the table text, then " | " and the detail, then the exception name as a prefix.
 * The code and the detail can both be changed after construction through the setters.
 */
package com.telbemex.base.security;

import com.telbemex.base.exception.BaseException;

public class HMUserException extends BaseException
{
  /**
   * SUCCESS has the value 0, the same as UNKNOWN_ERROR and ERR_DEFAULT, so
   * getErrorMessage(SUCCESS) returns the "Unknown Error" text.
   */
  public static final int SUCCESS                                 = 0;
  protected static final String EXCEPTION_NAME                    = "HMDSUserException";  
  public static final int UNKNOWN_ERROR                           = 0;  
  public static final int ERROR_GETTING_USER_DATA                 = 1;
  public static final int ERROR_SETTING_USER_DATA                 = 2;
  public static final int UNABLE_TO_UPDATE_PASSWORD               = 3;
  public static final int USER_NOT_FOUND                          = 4;
  public static final int INVALID_PASSWORD                        = 5;  
  public static final int UNABLE_TO_CONNECT                       = 6;  
  public static final int ERROR_PARSING_USER_DATA                 = 7;  
  public static final int USER_ATTRIBUTE_VALIDATION               = 8;  
  public static final int UNABLE_TO_DETERMINE_USERS_CREDENTIALS   = 9;
  public static final int NEXT_AVAILABLE_ENTRY                    = 10;
  public static final int ALREADY_STATIC_MEMBER_OF_GRP            = 11; 
  public static final int CANNOT_ADD_USER_USER_ALREADY_EXISTS     = 12;
  
  /**
   * Indexed directly by the code constants above: entry n is the text for code n. A new constant
   * therefore needs its message at the same index. For example, USER_NOT_FOUND = 4 reads entry 4,
   * "Specified User ID not found."
   */
  private static final String[] errorMessages = 
  {
      "Unknown Error",
      "Unable to retrieve User Information.",
      "Unable to store User Information.",
      "Unable to update User Password.",
      "Specified User ID not found.",
      "Invalid Password.",
      "Unable to establish LDAP connection.",
      "Error Parsing User XML Data.",
      "Validation Error - Invalid User Attribute.",
      "Unable to determine user's credentials via the http request.",
      "Unknown Error",
	  "Alreay Member of Group",
	  "Unable to register user. User already exists."
  };
  
  protected static final int ERR_DEFAULT    = 0; 

  private int iErrorCode;
  private String sErrorMessage;

  public HMUserException(int code) 
  {
    this(code, null);
  }

  public HMUserException(int code, String mess) 
  {
    iErrorCode = code;
    sErrorMessage = mess;
  }

  /**
   * Message-only constructor: the code becomes ERR_DEFAULT (0), so getErrorMessage() reports the
   * first table entry.
   */
  public HMUserException(String mess) 
  {
    this(ERR_DEFAULT, mess);
  }

  public int getCode() 
  {
    return iErrorCode;
  }

  public String getDetailMessage() 
  {
    return sErrorMessage;
  }

  public String getErrorMessage() 
  {
    return getErrorMessage(iErrorCode);
  }

  public static String getErrorMessage(int code) 
  {
    String sRetVal;
    
    // Codes below zero or beyond the end of the message table fall back to the ERR_DEFAULT text
    // instead of throwing ArrayIndexOutOfBoundsException.
    if ((code >= 0) && (code < errorMessages.length)) 
    {
      sRetVal = errorMessages[code];
    }
    else
    {
      sRetVal = errorMessages[ERR_DEFAULT];
    }
    
    return sRetVal;
  }

  /**
   * Example: code 4 with detail "jdoe" gives "Specified User ID not found. | jdoe". With a null
   * detail, only the table text is returned.
   */
  public String getMessage() 
  {
    StringBuffer mess = new StringBuffer();

    mess.append(getErrorMessage());
    
    if (sErrorMessage != null) 
    {
      mess.append(" | ");
      mess.append(sErrorMessage);
    }

    return mess.toString();
  }

  public void setCode(int code) 
  {
    iErrorCode = code;
  }

  public void setDetailMessage(String message) 
  {
    sErrorMessage = message;
  }

  public String toString() 
  {
    StringBuffer mess = new StringBuffer();

    mess.append(EXCEPTION_NAME);
    mess.append(" ");
    mess.append(getMessage());

    return mess.toString();
  }
}
