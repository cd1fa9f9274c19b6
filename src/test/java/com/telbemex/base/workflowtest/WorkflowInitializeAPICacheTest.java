/*
 * Checks the start-up servlet an application derives from InitializeAPICacheAbs. init with an
 * applicationId parameter loads the environment and caches; a GET with reload=Y reloads them and
 * writes a page naming what was reloaded. Requests and responses are java.lang.reflect.Proxy
 * objects that answer only getParameter("reload") and getWriter. The second test points
 * KanaGateway at a second gateway server over a changed copy of the sample files, reloads and
 * reads the new lexicon words. Its finally block restores the first gateway and reloads, so later
 * tests see the original words.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.utilities.InitializeAPICacheAbs;
import com.telbemex.base.lexicon.bo.DropDownBO;
import com.telbemex.base.lexicon.bo.LabelBO;
import com.telbemex.base.lexicon.bo.MessageBO;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import kana.standin.KanaGatewayStandIn;

/** The start-up servlet an application extends loads the environment and caches and reloads them. */
@ExtendWith(WorkflowFixture.class)
public class WorkflowInitializeAPICacheTest {

    /** The application's servlet. */
    public static class ExampleInitializeAPICache extends InitializeAPICacheAbs {
    }

    /** Starts the application's servlet on the sample environment. */
    private ExampleInitializeAPICache init() throws Exception {
        // useEnvironment only sets the system properties and resets the parsed configuration;
        // loading the environment and caches is left to the servlet's init.
        WorkflowFixture.useEnvironment("local");
        ExampleInitializeAPICache servlet = new ExampleInitializeAPICache();
        // getServletContext returns null, so this relies on init not needing a servlet context.
        servlet.init(new ServletConfig() {
            public String getServletName() { return "InitializeAPICache"; }
            public ServletContext getServletContext() { return null; }
            // Only applicationId has a value; any other parameter name yields null.
            public String getInitParameter(String name) { return name.equals("applicationId") ? "tibktm" : null; }
            public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.singleton("applicationId")); }
        });
        return servlet;
    }

    /** The page of a GET with reload=Y. */
    private String reload(ExampleInitializeAPICache servlet) throws Exception {
        StringWriter page = new StringWriter();
        PrintWriter writer = new PrintWriter(page);
        // Every method of this request returns null except getParameter("reload"), which gives
        // "Y". The && checks the method name first, so a[0] is read only for getParameter, whose
        // argument array is not null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getParameter") && a[0].equals("reload") ? "Y" : null);
        // Only getWriter answers, with the PrintWriter over the StringWriter, so the page written
        // by doGet is captured in page.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getWriter") ? writer : null);
        servlet.doGet(request, response);
        return page.toString();
    }

    @Test
    public void initAndReload() throws Exception {
        ExampleInitializeAPICache servlet = init();
        // After init, the environment's gateway address equals the one WorkflowFixture wrote into
        // the copied configuration.
        assertEquals(WorkflowFixture.gateway(), Environment.getInstance().getProperty("KanaGateway"));
        assertTrue(ProcessDefinitionsCache.getInstance().getProcessDefinitions().getProcessDefinitions().containsKey("tibktmOrder.1.0"));
        assertEquals("The order is complete.", new MessageBO().getMessage("ORDER_DONE"));

        // Reloading with the unchanged gateway files still reports each cache group as reloaded.
        String page = reload(servlet);
        assertTrue(page.contains("Process Definitions Reloaded"));
        assertTrue(page.contains("Business Rules Reloaded"));
        assertTrue(page.contains("Lexicons Reloaded"));
    }

    /** reload=Y gives the words of a changed message, label and drop-down lexicon. */
    @Test
    public void reloadChangedLexicons(@TempDir Path dir) throws Exception {
        ExampleInitializeAPICache servlet = init();
        // Read before the change, so the later assertion shows that the reload, not the initial
        // load, gave the new word.
        assertEquals("Order amount", new LabelBO().getLabel("amount"));
        // a copy of the gateway files with one word of each lexicon changed, behind a second stand-in
        Path gateway = WorkflowFixture.GATEWAY_FOLDER.toPath();
        // Files.walk yields each directory before its contents, and copying a directory creates an
        // empty one, so subfolders exist before their files are copied. REPLACE_EXISTING covers
        // the temporary folder, which already exists.
        for (Path file : (Iterable<Path>) Files.walk(gateway)::iterator) {
            Files.copy(file, dir.resolve(gateway.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Each row gives a lexicon file name, the old text and the new text; replace changes every
        // occurrence of the old text in that file.
        String[][] changes = { { "tibktmMessages", "The order is complete.", "The order is done." },
                { "tibktmLabels", "Order amount", "Order total" }, { "tibktmDropDowns", "East", "Eastern" } };
        for (int i = 0; i < changes.length; i++) {
            Path file = dir.resolve("lexicons/" + changes[i][0] + ".xml");
            Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace(changes[i][1], changes[i][2]).getBytes("UTF-8"));
        }
        // A second server on a free port serves the changed copy, while the first one, shared
        // through WorkflowFixture, stays untouched for other tests.
        KanaGatewayStandIn changed = new KanaGatewayStandIn(dir.toFile());
        changed.start(0);
        try {
            // The property is changed directly in the loaded environment map, so the reload reads
            // from the second server without parsing the configuration again.
            Environment.getInstance().getEnvironment().put("KanaGateway", "http://localhost:" + changed.getPort() + "/kana");
            String page = reload(servlet);
            assertTrue(page.contains("LexiconMessage Reloaded"));
            assertTrue(page.contains("LexiconLabel Reloaded"));
            assertTrue(page.contains("LexiconDropDown Reloaded"));
            assertEquals("The order is done.", new MessageBO().getMessage("ORDER_DONE"));
            assertEquals("Order total", new LabelBO().getLabel("amount"));
            // Looking up the REGION list by value "e" returns the changed display text.
            assertEquals("Eastern", new DropDownBO().getDropDownText("REGION", "e"));
        } finally {
            changed.stop();
            // Restores the shared gateway address and reloads, so the caches hold the original
            // words again even when an assertion above failed.
            Environment.getInstance().getEnvironment().put("KanaGateway", WorkflowFixture.gateway());
            reload(servlet);
        }
    }
}
