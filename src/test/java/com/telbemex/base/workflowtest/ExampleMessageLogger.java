package com.telbemex.base.workflowtest;

import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.interfaces.MessageProxyInterface;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The application's logger class that the environment names in LOGGER_CLASSES: CoreLogger reaches it
 * through MessageProxy and the bean proxy. It logs each call and keeps it in {@link #CALLS}.
 */
public class ExampleMessageLogger implements MessageProxyInterface {

    /** One "method node message" line per call, in call order. */
    public static final Vector CALLS = new Vector();

    private static Logger log = Logger.getLogger(ExampleMessageLogger.class.getName());

    private void record(String method, String a, String b, String c) {
        String line = method + " " + a + " " + b + " " + c;
        log.info(line);
        CALLS.add(line);
    }

    public void logMessage(String logString) {
        record("logMessage", logString, "", "");
    }

    public void logMessageBegin(AppDataInterface docData) {
        record("logMessageBegin", "", "", "");
    }

    public void logMessageEnd(AppDataInterface docData) {
        record("logMessageEnd", "", "", "");
    }

    public void logMessageError(AppDataInterface docData) {
        record("logMessageError", "", "", "");
    }

    public void logAdapterBegin(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logAdapterBegin", messageName, messageUid, trainStopName);
    }

    public void logAdapterEnd(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logAdapterEnd", messageName, messageUid, trainStopName);
    }

    public void logAdapterError(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logAdapterError", messageName, messageUid, trainStopName);
    }

    public void logProcessBegin(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logProcessBegin", messageName, messageUid, trainStopName);
    }

    public void logProcessEnd(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logProcessEnd", messageName, messageUid, trainStopName);
    }

    public void logBusinessRuleBegin(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logBusinessRuleBegin", messageName, messageUid, trainStopName);
    }

    public void logBusinessRuleEnd(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logBusinessRuleEnd", messageName, messageUid, trainStopName);
    }

    public void logBusinessRuleError(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logBusinessRuleError", messageName, messageUid, trainStopName);
    }

    public void logDefaultEntryError(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logDefaultEntryError", messageName, messageUid, trainStopName);
    }

    public void logTransitionError(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logTransitionError", messageName, messageUid, trainStopName);
    }

    public void logDecisionNodeError(AppDataInterface docData, String messageName, String messageUid, String trainStopName) {
        record("logDecisionNodeError", messageName, messageUid, trainStopName);
    }
}
