/*
 * Before any test runs, binds two in-memory H2 databases in Oracle mode into a memory JNDI
 * context. Each test then calls a tester servlet's doGet or doPost with request doubles and
 * searches the HTML written to a response double. The sequence servlet reads a sequence that
 * starts at 100, and the catalog servlet describes a table created with comments and a unique
 * index. The service-locator servlet looks up a bound string, and the log-mailer servlet mails a
 * log file to a GreenMail SMTP server started on a free port.
 */
package com.telbemex.base.webtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.telbemex.base.securitytest.MemoryInitialContextFactory;
import com.telbemex.base.tester.servlets.TestDataCatalogClasses;
import com.telbemex.base.tester.servlets.UnitTestLogFileMailer;
import com.telbemex.base.tester.servlets.UnitTestOracleSequenceFactory;
import com.telbemex.base.tester.servlets.UnitTestServiceLocator;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.naming.Context;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tester servlets driven with a request and a response: the data sources they name are H2 in
 * Oracle mode bound in an in-memory JNDI context, their security files are on the test class path.
 */
public class WebTesterServletsTest {

    private static JdbcDataSource dataSource(String name, String user, String password, String init) throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes;
        // without it the sequence and table would be gone by the time a servlet connects.
        ds.setURL("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        // The user and password given on this first connection are the ones that create the new
        // database, so they are the credentials it accepts afterwards.
        try (Connection c = ds.getConnection(user, password)) {
            c.createStatement().execute(init);
        }
        return ds;
    }

    @BeforeAll
    public static void bindDataSources() throws Exception {
        // Set before any InitialContext is made, so every JNDI lookup in the servlets goes to the
        // memory factory.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryInitialContextFactory.class.getName());
        // The sequence starts at 100, which the sequence test's expected values depend on.
        MemoryInitialContextFactory.bind("jdbc/oracle_b2b", dataSource("webb2b", "b2buser", "b2bpass",
            "CREATE SCHEMA EDI; CREATE SEQUENCE EDI.TPR$TPR_ID START WITH 100"));
        // The catalog views come from a script on the class path. The unique index on ZIP_CD and
        // the comments give the catalog servlet a key and descriptions to report.
        MemoryInitialContextFactory.bind("jdbc/db2_generic", dataSource("webzip", "zipuser", "zippass",
            "RUNSCRIPT FROM 'classpath:securitytest/catalog-views.sql';"
            + "CREATE SCHEMA DB2TEST; CREATE TABLE DB2TEST.T453ACAV (ZIP_CD CHAR(5) NOT NULL, CITY VARCHAR(30),"
            + " LAST_MAINT_TS TIMESTAMP); CREATE UNIQUE INDEX DB2TEST.I453CAVC ON DB2TEST.T453ACAV (ZIP_CD);"
            + "COMMENT ON TABLE DB2TEST.T453ACAV IS 'ZIP CODE CITIES'; COMMENT ON COLUMN DB2TEST.T453ACAV.ZIP_CD IS 'ZIP';"
            + "COMMENT ON COLUMN DB2TEST.T453ACAV.CITY IS 'CITY'; COMMENT ON COLUMN DB2TEST.T453ACAV.LAST_MAINT_TS IS 'MAINT'"));
    }

    @Test
    public void sequenceServletShowsTenValues() throws Exception {
        WebDoubles.Response res = new WebDoubles.Response();
        new UnitTestOracleSequenceFactory().doGet(WebDoubles.request(new HashMap<String, String>()), res.response);
        String html = res.text();
        assertTrue(html.contains("s1 next = 100"), html);
        assertTrue(html.contains("s1 next = 109"), html);
        // Ten next-value calls give 100 through 109, after which the current value is the last
        // one, 109.
        assertTrue(html.contains("s1 current = 109"), html);
    }

    @Test
    public void catalogServletDescribesTheTable() throws Exception {
        WebDoubles.Response res = new WebDoubles.Response();
        new TestDataCatalogClasses().doGet(WebDoubles.request(new HashMap<String, String>()), res.response);
        String html = res.text();
        assertTrue(html.contains("<b>Name:</b> T453ACAV"), html);
        assertTrue(html.contains("<b>Prmary Key:</b>ZIP_CD"), html);
        // The expected strings copy the servlet's output character for character.
        assertTrue(html.contains("<b>getName:</b>CITY"), html);
    }

    @Test
    public void serviceLocatorServletLooksUpAName() throws Exception {
        // Any object can be bound; a string is enough to show the lookup succeeding.
        MemoryInitialContextFactory.bind("url/webExample", "http://localhost/");
        Map<String, String> params = new HashMap<String, String>();
        params.put("obj", "url/webExample");
        WebDoubles.Response res = new WebDoubles.Response();
        new UnitTestServiceLocator().doPost(WebDoubles.request(params), res.response);
        assertTrue(res.text().contains("Operation Successful - url/webExample looked Up"), res.text());

        params.put("obj", "url/notBound");
        res = new WebDoubles.Response();
        new UnitTestServiceLocator().doGet(WebDoubles.request(params), res.response);
        // A name that was never bound makes the lookup fail, and the servlet reports it on the
        // page instead of throwing.
        assertTrue(res.text().contains("Failure - "), res.text());
    }

    @Test
    public void logFileMailerServletMailsTheLogs() throws Exception {
        // LogFileMailer reads the fixed root /p01/app/<env>/<app>/logs; the servlet names penv and ti
        File logs = new File("/p01/app/penv/ti/logs");
        // The directory is made under the fixed absolute root the comment above names, on the
        // machine running the test.
        logs.mkdirs();
        Files.write(new File(logs, "ti.log").toPath(), "web test log line\n".getBytes());
        // Port 0 lets the SMTP server take a free port; the real port is read back below for
        // mail.smtp.port.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            // Removed so no HMCell value set earlier in the same JVM reaches the mailer.
            System.clearProperty("HMCell");
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
            WebDoubles.Response res = new WebDoubles.Response();
            new UnitTestLogFileMailer().doGet(WebDoubles.request(new HashMap<String, String>()), res.response);
            assertTrue(res.text().contains("Message sent - check inbasket"), res.text());
            MimeMessage[] received = smtp.getReceivedMessages();
            // Exactly one message must arrive, with the fixed subject and recipient and the log
            // line in its body.
            assertEquals(1, received.length);
            assertEquals("Standard log files", received[0].getSubject());
            assertEquals("log.recipient@mail.example", received[0].getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getWholeMessage(received[0]).contains("web test log line"));
        } finally {
            // Stopped in finally so the server's port is freed even when an assertion fails.
            smtp.stop();
        }
    }
}
