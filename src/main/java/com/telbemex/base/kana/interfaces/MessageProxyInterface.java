package com.telbemex.base.kana.interfaces;

import com.telbemex.base.kana.data.implementation.AppDataInterface;

/**
 * Begin and End pairs bracket each message, adapter, process and business-rule step; Error
 * variants exist only for messages and adapters. Each call receives the document data being
 * processed.
 */
public interface MessageProxyInterface {
    
    public void logMessage(String logString);
    
    public void logMessageBegin(AppDataInterface docData);
    
    public void logMessageEnd(AppDataInterface docData);
    
    public void logMessageError(AppDataInterface docData);
    
    public void logAdapterBegin(AppDataInterface docData,String messageName,String messageUid,String trainStopName);

    public void logAdapterEnd(AppDataInterface docData,String messageName,String messageUid,String trainStopName);

    public void logAdapterError(AppDataInterface docData,String messageName,String messageUid,String trainStopName);
    
    public void logProcessBegin(AppDataInterface docData, String messageName, String messageUid, String trainStopName);
    
    public void logProcessEnd(AppDataInterface docData, String messageName, String messageUid, String trainStopName);
    
    public void logBusinessRuleBegin(AppDataInterface docData,String messageName,String messageUid,String trainStopName);

    public void logBusinessRuleEnd(AppDataInterface docData, String messageName, String messageUid, String trainStopName);

}
