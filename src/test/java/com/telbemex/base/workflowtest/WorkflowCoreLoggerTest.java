/*
 * Checks that CoreLogger calls reach ExampleMessageLogger, the logger class of the "local"
 * environment, which records one text per call in its CALLS list. It also exercises
 * ProxyImplementation and BeanProxy on a FlexReport bean: property get and set, method calls by
 * name and parameter types, and calls by name prefix.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.logging.CoreLogger;
import com.telbemex.base.kana.proxy.BeanProxy;
import com.telbemex.base.kana.proxy.BeanProxyTO;
import com.telbemex.base.kana.proxy.ProxyImplementation;
import com.telbemex.base.kana.proxy.ProxyInterface;
import com.telbemex.base.reports.FlexReport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** CoreLogger reaches the logger class of the environment through MessageProxy and the bean proxy. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowCoreLoggerTest {

    @Test
    public void coreLoggerCallsTheConfiguredLogger() throws Exception {
        WorkflowFixture.load("local");
        ApiData apiData = WorkflowExample.newRun("tibktmOrder", "1", "0", "1");
        // CALLS is static and collects every logger call in the JVM, so it is cleared first for
        // the indexes below to start at zero.
        ExampleMessageLogger.CALLS.clear();
        CoreLogger coreLogger = new CoreLogger();
        coreLogger.logMessageBegin(apiData);
        coreLogger.logTransitionError(null, apiData, "Review", "no link", "N");
        // Three spaces follow the call name, so this entry carries three empty fields.
        assertEquals("logMessageBegin   ", ExampleMessageLogger.CALLS.get(0));
        // Only the three string arguments appear, space-separated; the null first argument and
        // apiData are not part of the recorded text.
        assertEquals("logTransitionError Review no link N", ExampleMessageLogger.CALLS.get(1));
    }

    @Test
    public void beanProxy() throws Exception {
        FlexReport bean = new FlexReport();
        ProxyInterface proxy = ProxyImplementation.newProxyInstance(bean);
        assertTrue(proxy.getBean() == bean);
        // set on a title that was never set returns null.
        assertEquals(null, proxy.set("title", "Nodes"));
        assertEquals("Nodes", proxy.get("title"));
        // Methods are found by name and exact parameter types, so int.class is given for the row
        // and column.
        proxy.invoke("addEntry", new Class[] { int.class, int.class, Object.class }, new Object[] { 2, 3, "x" });
        // Reading row 2, column 3 returns the entry added by the previous call.
        assertEquals("x", proxy.invoke("getRowElement", new Class[] { int.class, int.class }, new Object[] { 2, 3 }));

        // the remote bean proxy calls the methods whose names start with the given one
        BeanProxyTO remote = new BeanProxyTO();
        remote.setBeanClass(FlexReport.class);
        remote.setBeanObject(bean);
        // getTitle is called on the same bean, so it returns the title set earlier through the
        // other proxy.
        assertEquals("Nodes", new BeanProxy().invoke(remote, "getTitl", null));
        // without an EJB container's naming service the lookup yields an empty transfer object
        assertEquals(null, new BeanProxy().getRemoteClass("ejb/MessageBroker").getBeanObject());
    }
}
