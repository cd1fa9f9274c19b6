package com.telbemex.base.kana.interfaces;

import com.telbemex.base.kana.data.implementation.AppDataInterface;

/**
 * Begin and End pairs bracket each message, adapter, process and business-rule step; Error
 * variants report a failed message, adapter, business rule, default entry, transition or decision
 * node. Each call receives the document data being processed.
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

    public void logBusinessRuleError(AppDataInterface docData, String messageName, String messageUid, String trainStopName);

    public void logDefaultEntryError(AppDataInterface docData, String messageName, String messageUid, String trainStopName);

    public void logTransitionError(AppDataInterface docData, String messageName, String messageUid, String trainStopName);

    public void logDecisionNodeError(AppDataInterface docData, String messageName, String messageUid, String trainStopName);

}
