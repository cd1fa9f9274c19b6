/*
 * Checks core utilities mostly by running their tester classes through TesterOutput and searching
 * the printed text, plus a few direct calls. Several tests change JVM-wide state: the default time
 * zone is set and then restored, while the configuration file system properties stay set after
 * their test. Each text assertion passes the full output as its message, so a failure shows what
 * was printed.
 */
package com.telbemex.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.cache.CacheManagerFactory;
import com.telbemex.base.cache.ICacheManager;
import com.telbemex.base.reuselibrary.util.ReuseClassScanner;
import com.telbemex.base.string.PadString;
import com.telbemex.base.string.StringUtility;
import com.telbemex.base.tester.UnitTestAPIException;
import com.telbemex.base.tester.UnitTestAppConfigHostName;
import com.telbemex.base.tester.UnitTestDateUtiliy;
import com.telbemex.base.tester.UnitTestHMApplicationConfig;
import com.telbemex.base.tester.UnitTestHashCodeGenerator;
import com.telbemex.base.tester.UnitTestPropertyFile;
import com.telbemex.base.tester.UnitTestSimpleSequenceFactory;
import com.telbemex.base.tester.UnitTestStringDateUtility;
import com.telbemex.base.tester.UnitTestTitleCase;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/**
 * Strings, dates, sequences, property files, application configuration, exceptions,
 * the reuse scan and the cache manager.
 */
class CoreUtilitiesTest {

    @Test
    void stringHelpers() throws Exception {
        String out = TesterOutput.run(UnitTestTitleCase.class);
        // The expected text uses a bare line feed, so the testers' printed lines must end that
        // way.
        assertTrue(out.contains("First Last\nFirst Last\n"), out);
        assertTrue(out.endsWith("System Consulatant III, Dr Jones\n"), out);
        // only whole words are taken for roman numerals
        assertEquals("Ada Ivy Iida IV", StringUtility.titleCase("ada ivy iida iv").trim());
        assertEquals("007", StringUtility.padLeft("7", '0', 3));
        // As the asserts show, PadString.right puts the spaces before the text and left puts the
        // dots after it, each filling to a width of four.
        assertEquals("  ab", PadString.right("ab", 4));
        assertEquals("ab..", PadString.left("ab", ".", 4));
        String[] parts = StringUtility.commaToArray("a,b,c");
        assertEquals(3, parts.length);
        assertEquals("c", parts[2]);
    }

    @Test
    void dateHelpers() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Date.toString prints in the default zone, so UTC is forced to get the expected Wed Jan
        // 27 00:00:00 UTC 1965. The old zone is restored in finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            String out = TesterOutput.run(UnitTestDateUtiliy.class);
            assertTrue(out.contains("Validating yyyy-MM-dd with format 198-01-01\n==> inValid Invalid Year"), out);
            // 2004 is a leap year, hence 29 days for month 2.
            assertTrue(out.contains("for month[2] year[2004] is: 29"), out);
            assertTrue(out.contains("adjusted by 10 days is now Wed Jan 27 00:00:00 UTC 1965"), out);
            out = TesterOutput.run(UnitTestStringDateUtility.class);
            assertTrue(out.contains("date= 02282002   isValid(date) true    format(date) 02/28/2002"), out);
            assertTrue(out.contains("getNonNullSqlDate(date) 9999-12-31"), out);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void sequencesAndHashCodes() throws Exception {
        String out = TesterOutput.run(UnitTestSimpleSequenceFactory.class);
        assertTrue(out.contains("s2 next = 559\ns2 current = 560"), out);
        assertTrue(out.contains("Found SEQ1\ns3 current = 10"), out);
        // The hash code tester must print exactly 302 lines, with a separator at index 100 and a
        // number on the last line; parseInt throws, and so fails the test, if that last line is
        // not an integer.
        String[] lines = TesterOutput.run(UnitTestHashCodeGenerator.class).split("\n");
        assertEquals(302, lines.length);
        assertEquals("================", lines[100]);
        Integer.parseInt(lines[301]);
    }

    @Test
    void propertyFileLoadsFromTheClassPath() throws Exception {
        String out = TesterOutput.run(UnitTestPropertyFile.class);
        assertTrue(out.contains("key=colorvalue=blue"), out);
    }

    @Test
    void applicationConfigurationPerEnvironmentAndMultiApp() throws Exception {
        // Both configuration files are named by system properties set before the run, and those
        // properties are not cleared afterwards.
        System.setProperty("HMApplicationConfigFile1", "src/test/resources/appconfig/MyApp.xml");
        System.setProperty("HMApplicationConfigFile2", "src/test/resources/appconfig/AllMyApps.xml");
        String out = TesterOutput.run(UnitTestHMApplicationConfig.class);
        assertFalse(out.contains("Unit Test Failed"), out);
        assertTrue(out.contains("arrayPropertyD null or zero length, as expected"), out);
        assertTrue(out.contains("SecurityFileName = /p01/app/tenv1/def/security/def.properties"), out);
        out = TesterOutput.run(UnitTestAppConfigHostName.class);
        // The expected server name comes from the same system property, so the check holds on any
        // host; if the property is unset, the output must contain the text null.
        assertTrue(out.contains("getServerName(): " + System.getProperty("telbemex.server.name")), out);
    }

    @Test
    void exceptionsCarryIdsAndCauses() throws Exception {
        String out = TesterOutput.run(UnitTestAPIException.class);
        assertTrue(out.contains("SQLException occured...\nsql failure"), out);
        assertTrue(out.contains("Exception Null - log a simple message without a cause Exception."), out);
    }

    @Test
    void reuseScanReportsTheDocumentedAsset() throws Exception {
        // The scanner is run like a tester, through its main.
        String out = TesterOutput.run(ReuseClassScanner.class);
        assertTrue(out.contains("com.telbemex.base.reuselibrary.ReuseDocumentSupport\nYesSir\nMy Asset"), out);
        assertTrue(out.contains("com.telbemex.base.utilities.Sequence"), out);
    }

    @Test
    void cacheManagerKeepsTheFirstEqualEntity() {
        // create must return the same object that getInstance later returns.
        ICacheManager cache = CacheManagerFactory.create();
        assertSame(cache, CacheManagerFactory.getInstance());
        // new String gives an object distinct from the later lookup key, so assertSame proves the
        // cache returns the first stored instance, not just an equal one.
        String first = new String("entity");
        cache.put(first);
        assertSame(first, cache.get(new String("entity")));
    }
}
