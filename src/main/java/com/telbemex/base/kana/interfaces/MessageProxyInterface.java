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
    
    public void logAdapterBegin(AppDataInterface docData,String name,String message,String completionCode);

    public void logAdapterEnd(AppDataInterface docData,String name,String message,String completionCode);

    public void logAdapterError(AppDataInterface docData,String name,String message,String completionCode);
    
    public void logProcessBegin(AppDataInterface docData, String name, String message, String completionCode);
    
    public void logProcessEnd(AppDataInterface docData, String name, String message, String completionCode);
    
    public void logBusinessRuleBegin(AppDataInterface docData,String name,String message,String completionCode);

    public void logBusinessRuleEnd(AppDataInterface docData, String name, String message, String completionCode);

    public void logBusinessRuleError(AppDataInterface docData, String name, String message, String completionCode);

    public void logDefaultEntryError(AppDataInterface docData, String name, String message, String completionCode);

    public void logTransitionError(AppDataInterface docData, String name, String message, String completionCode);

    public void logDecisionNodeError(AppDataInterface docData, String name, String message, String completionCode);

}
