package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.utilities.InitializeAPICacheAbs;
import com.telbemex.base.lexicon.bo.MessageBO;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 43: the start-up servlet an application extends loads the environment and caches and reloads them. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowInitializeAPICacheTest {

    /** The application's servlet. */
    public static class ExampleInitializeAPICache extends InitializeAPICacheAbs {
    }

    @Test
    public void initAndReload() throws Exception {
        WorkflowFixture.useEnvironment("local");
        ExampleInitializeAPICache servlet = new ExampleInitializeAPICache();
        servlet.init(new ServletConfig() {
            public String getServletName() { return "InitializeAPICache"; }
            public ServletContext getServletContext() { return null; }
            public String getInitParameter(String name) { return name.equals("applicationId") ? "tibktm" : null; }
            public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.singleton("applicationId")); }
        });
        assertEquals(WorkflowFixture.gateway(), Environment.getInstance().getProperty("KanaGateway"));
        assertTrue(ProcessDefinitionsCache.getInstance().getProcessDefinitions().getProcessDefinitions().containsKey("tibktmOrder.1.0"));
        assertEquals("The order is complete.", new MessageBO().getMessage("ORDER_DONE"));

        StringWriter page = new StringWriter();
        PrintWriter writer = new PrintWriter(page);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getParameter") && a[0].equals("reload") ? "Y" : null);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getWriter") ? writer : null);
        servlet.doGet(request, response);
        assertTrue(page.toString().contains("Process Definitions Reloaded"));
        assertTrue(page.toString().contains("Business Rules Reloaded"));
        assertTrue(page.toString().contains("Lexicons Reloaded"));
    }
}
