/*
 * Covers two paths of the queue side. The first test checks that QueueMessageBO turns a
 * '~'-separated key=value string into a message that UserData absorbs, with the workflow keys
 * becoming its name, version and revision and the rest kept as plain attributes, and that a string
 * with an odd number of parts is rejected. The second starts an embedded, non-persistent ActiveMQ
 * broker, binds its factory and queue in the in-memory JNDI context, configures log4j from a
 * properties file, logs one event and reads it back from the queue as XML text. Both first load
 * the shared environment through NvrTestSupport.
 */
package com.telbemex.base.nvrtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.bo.DumpDataContainerBO;
import com.telbemex.base.nvr.bo.QueueMessageBO;
import com.telbemex.base.nvr.data.UserData;
import com.telbemex.base.nvr.to.QueueMessageTO;
import com.telbemex.base.securitytest.MemoryInitialContextFactory;

import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.jupiter.api.Test;

/** Queue messages into the data container, and logging to a JMS queue. */
class NvrQueueTest {

    @Test
    void queueMessageSplitsOnTheEnvironmentsSeparatorIntoUserData() throws Exception {
        // Loaded before convertString, because the separator it splits on comes from the
        // environment.
        NvrTestSupport.environment();
        QueueMessageTO message = new QueueMessageBO()
                .convertString("WorkflowName=tibktmOrder~Version=1.0~Revision=0~CUSTOMER=ACME~AMOUNT=250");
        AppDataFactory adf = new AppDataFactory();
        adf.createFactory();
        UserData user = (UserData) adf.getFactory(new UserData());
        user.appendHashtable(message);
        assertEquals("tibktmOrder 1.0 0",
                user.getWorkflowName() + " " + user.getWorkflowVersion() + " " + user.getWorkflowRevision());
        String dump = new DumpDataContainerBO().dumpToString(user);
        assertTrue(dump.contains("Key CUSTOMER Value ACME\n"), dump);
        assertTrue(dump.contains("Key AMOUNT Value 250\n"), dump);
        // The dump lists the workflow name under the key workflow_name alongside the plain
        // attributes.
        assertTrue(dump.contains("Key workflow_name Value tibktmOrder\n"), dump);
        ApiException uneven = assertThrows(ApiException.class,
                () -> new QueueMessageBO().convertString("WorkflowName=tibktmOrder~Version"));
        assertTrue(uneven.getMessage().contains("Uneven number of value pairs"));
    }

    @Test
    void appenderSendsEachEventToTheQueueNamedByTheEnvironment() throws Exception {
        NvrTestSupport.environment();
        BrokerService broker = new BrokerService();
        broker.setBrokerName("nvrtest");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // Port 0 picks a free port; getPublishableConnectString below gives the address actually
        // bound.
        TransportConnector connector = broker.addConnector("tcp://localhost:0");
        broker.start();
        try {
            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(connector.getPublishableConnectString());
            ActiveMQQueue queue = new ActiveMQQueue("NVR.LOG");
            // Both objects are bound before log4j is configured from the properties file below.
            MemoryInitialContextFactory.bind("jms/nvrLogQCF", factory);
            MemoryInitialContextFactory.bind("jms/nvrLogQ", queue);
            PropertyConfigurator.configure(getClass().getResource("/nvrtest/nvr-jms-log4j.properties"));

            Logger.getLogger("nvrtest.jms").info("order 42 shipped");

            QueueConnection conn = factory.createQueueConnection();
            try {
                conn.start();
                QueueSession session = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
                // Waits at most 10 seconds and returns null if nothing arrives, which
                // assertNotNull then reports.
                TextMessage received = (TextMessage) session.createReceiver(queue).receive(10000);
                assertNotNull(received);
                String xml = received.getText();
                // The expected text mixes "\r\n" and "\n" exactly as the appender writes each XML
                // element.
                assertTrue(xml.contains("<category>\r\n\t\tINFO\n"), xml);
                assertTrue(xml.contains("<class-name>\r\n\t\tnvrtest.jms\n"), xml);
                assertTrue(xml.contains("<message>\r\n\t\torder 42 shipped\n\t</message>"), xml);
            } finally {
                conn.close();
            }
        } finally {
            // Stopping in finally shuts the broker down even when an assertion fails.
            broker.stop();
        }
    }
}
