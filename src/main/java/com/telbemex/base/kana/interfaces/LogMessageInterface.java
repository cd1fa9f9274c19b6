package com.telbemex.base.kana.interfaces;

/*
    This is interface is used for log messages 
    it allows for the direct accessing of the 
    log entries.
*/

public interface LogMessageInterface {

   /**
    * Accessors through which a log entry can be read directly.
    */
   public String getMessageType();
   
   public String getUid();
  
}
