package com.telbemex.base.nvr.bo;

import com.telbemex.base.app.config.HMEnvironment;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.to.QueueMessageTO;

import org.apache.log4j.Logger;

/****************************************************
 *  This class is resposible for taking a typical
 *  Kana message as a string and convertion it into
 *  a QueueMessageTO which can then be consumed by
 *  the kana workflow process.
 ***************************************************/
public class QueueMessageBO {

    // private data
    private HMEnvironment env;
    private static Logger log;
    /**
     * Default separator, used when reading the environment throws, since that exception is only
     * printed and construction goes on.
     */
    private String SEPARATOR = "|";

    public QueueMessageBO() {
            log = Logger.getLogger(this.getClass().getName());
        // Get the environmental infomation
        try {
            Environment environment = Environment.getInstance(); 
            SEPARATOR = environment.getProperty("separator");
            log.debug("Separator from appconfig to be used: " + SEPARATOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /*****************************************************************
    * Converts the given string into a QueueMessage object. Message
    * format used to breakup is as follows:
    *
    * <"--- START OF QUEUE MESSAGE ---">WorkflowName=test|Version=something|Revision=Rev XYZ|key=value<"--- END OF QUEUE MESSAGE ---">
    *
    * @param message - Incoming queue message as string
    * @return QueueMessageTO with parameters split and inserted
    *****************************************************************/
    public QueueMessageTO convertString(String message) throws ApiException {

        // Instantiate QueueMessageTO object
        QueueMessageTO queueMessageTO = new QueueMessageTO();

        // Some local variables
        String[] messageParts;
        // A null message throws NullPointerException here, before any parsing.
        String workMessage = new String(message);

        // Split workflow name, version, revision and
        // everything else if they are there.
        log.debug("Splitting message into parts based on '=" + SEPARATOR + "'");
        // Parts are expected to alternate key and value: even indexes are keys, odd indexes are
        // values.
        messageParts = StringUtils.split(workMessage, "=" + SEPARATOR);
        log.debug("Number of message parts found: " + messageParts.length);

        // Peform a simple check to see if the number of key/value pairs found is even
        if (messageParts.length % 2 > 0) {
            log.error("Uneven number of value pairs in message!");
            throw new ApiException("Uneven number of value pairs in message!");
        }

        StringBuffer msgOut = new StringBuffer();

        // Workflow Name should be item 1
        if (messageParts.length >= 2) {
            queueMessageTO.setWorkflowName(messageParts[1]);
        } else {
            throw new ApiException("No workflow name provided!");
        }

        // Workflow Version should be item 2
        if (messageParts.length >= 4) {
            queueMessageTO.setWorkflowVersion(messageParts[3]);
        } else {
            throw new ApiException("No workflow version provided!");
        }

        // Workflow Revision should be item 3
        if (messageParts.length >= 6) {
            queueMessageTO.setWorkflowRevision(messageParts[5]);
        } else {
            throw new ApiException("No workflow revision provided!");
        }


        //Add paramters (key/value pairs)
        if (messageParts.length > 6) {
            log.debug("Splitting up additional value paris from message");
            for (int iCount = 6; iCount < messageParts.length; iCount += 2) {
                queueMessageTO.getParameters().put(messageParts[iCount], messageParts[iCount + 1]);
                log.debug(StringUtils.trim(messageParts[iCount]) + " = " + messageParts[iCount + 1]);
            }
        }
        log.debug("<B>Message Workflow Name:</B> " + queueMessageTO.getWorkflowName() +
                                " <B>Version:</B> " + queueMessageTO.getWorkflowVersion() +
                                " <B>Revision:</B> " + queueMessageTO.getWorkflowRevision() + "<BR>" +
                                "<B>Message Paramters:</B><BR>" + queueMessageTO.getParameters());

        return queueMessageTO;

    }
}
