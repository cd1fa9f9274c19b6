/*
 * Each log method funnels into record, which joins the method name and three text slots with
 * spaces, logs the line at info and appends it to the shared static CALLS vector. Methods that
 * take only document data fill all three slots with empty strings, and logMessage puts its text in
 * the first slot. The docData argument is never recorded. CALLS is static and never cleared here,
 * so lines from every instance pile up in one list for tests to read back in call order.
 */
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

    /**
     * One logger, named after this class, is shared by all instances.
     */
    private static Logger log = Logger.getLogger(ExampleMessageLogger.class.getName());

    /**
     * For example, logAdapterBegin(doc, "A1", "ok", "0") records "logAdapterBegin A1 ok 0", and
     * logMessageEnd records "logMessageEnd" followed by three spaces. String concatenation turns a
     * null argument into "null". Vector's methods are synchronized, so adds from several threads
     * each land whole.
     */
    private void record(String method, String a, String b, String c) {
        String line = method + " " + a + " " + b + " " + c;
        log.info(line);
        CALLS.add(line);
    }

    /**
     * The text takes the first slot, so the recorded line ends with two spaces.
     */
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

    /**
     * Name, message and completion code are recorded in that order; the same holds for every
     * method below that takes them.
     */
    public void logAdapterBegin(AppDataInterface docData, String name, String message, String completionCode) {
        record("logAdapterBegin", name, message, completionCode);
    }

    public void logAdapterEnd(AppDataInterface docData, String name, String message, String completionCode) {
        record("logAdapterEnd", name, message, completionCode);
    }

    public void logAdapterError(AppDataInterface docData, String name, String message, String completionCode) {
        record("logAdapterError", name, message, completionCode);
    }

    public void logProcessBegin(AppDataInterface docData, String name, String message, String completionCode) {
        record("logProcessBegin", name, message, completionCode);
    }

    public void logProcessEnd(AppDataInterface docData, String name, String message, String completionCode) {
        record("logProcessEnd", name, message, completionCode);
    }

    public void logBusinessRuleBegin(AppDataInterface docData, String name, String message, String completionCode) {
        record("logBusinessRuleBegin", name, message, completionCode);
    }

    public void logBusinessRuleEnd(AppDataInterface docData, String name, String message, String completionCode) {
        record("logBusinessRuleEnd", name, message, completionCode);
    }

    public void logBusinessRuleError(AppDataInterface docData, String name, String message, String completionCode) {
        record("logBusinessRuleError", name, message, completionCode);
    }

    public void logDefaultEntryError(AppDataInterface docData, String name, String message, String completionCode) {
        record("logDefaultEntryError", name, message, completionCode);
    }

    public void logTransitionError(AppDataInterface docData, String name, String message, String completionCode) {
        record("logTransitionError", name, message, completionCode);
    }

    public void logDecisionNodeError(AppDataInterface docData, String name, String message, String completionCode) {
        record("logDecisionNodeError", name, message, completionCode);
    }
}
