/*
 * Starts an in-memory UnboundID LDAP server on a free loopback port, puts its port in the
 * DSmartPort system property and reloads the LDIF before every test. The tests then drive the
 * directory user, fine-grain access and cookie classes against it, checking results both through
 * those classes and by reading entries straight off the server. All tests share the one server, so
 * the clearing import in loadDirectory is what keeps a created user, changed password or lock in
 * one test from reaching the next. The role listing test runs in a child JVM that gets the port
 * and instance through -D options.
 */
package com.telbemex.base.directorytest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.HMDSFineGrainAccess;
import com.telbemex.base.security.HMDSFineGrainAccessValueList;
import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMDSUserException;
import com.telbemex.base.tester.UnitTestHMDSFineGrainAccess;
import com.telbemex.base.tester.UnitTestHMDSUser;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Directory users (and realm-neutral users of the DS realm) on UnboundID's in-memory directory, loaded
 * with directory/telbemex.ldif; the connection bundles and INI file are the shipped samples, the
 * port comes from the DSmartPort system property.
 */
public class DirectoryTest {

    /**
     * Relative path, resolved against the process working directory, so the tests must run from
     * the project root.
     */
    private static final String LDIF = "src/test/resources/directory/telbemex.ldif";
    /**
     * Suffix that turns "uid=x" into the DN of a person entry, e.g. "uid=newuser" + PEOPLE is the
     * entry that create() writes.
     */
    private static final String PEOPLE = ",ou=people,o=telbemex.com";

    /**
     * Created once in startDirectory and shut down in stopDirectory; every test talks to this
     * instance.
     */
    private static InMemoryDirectoryServer server;

    @BeforeAll
    static void startDirectory() throws Exception {
        // Entries are accepted only under this base DN, so the LDIF and every DN used below must
        // end in it.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=telbemex.com");
        // Adds a bind identity with a fixed password that the server accepts besides the user
        // entries in the LDIF.
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
        // A null schema turns off schema checking, so the LDIF's own object classes and attributes
        // (onteuser, roledn, passwordstatus) load without definitions.
        config.setSchema(null);
        // Port 0 lets the system pick a free port, and binding to loopback keeps the listener
        // local.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        server = new InMemoryDirectoryServer(config);
        server.startListening();
        // The real port is known only after startListening, so the property is set after it.
        System.setProperty("DSmartPort", String.valueOf(server.getListenPort()));
    }

    @AfterAll
    static void stopDirectory() {
        // Passing true also closes open client connections; the property is cleared so later test
        // classes do not see a dead port.
        server.shutDown(true);
        System.clearProperty("DSmartPort");
    }

    @BeforeEach
    void loadDirectory() throws Exception {
        // The first argument clears all entries before the import, so each test starts from
        // exactly the file's contents.
        server.importFromLDIF(true, new File(LDIF));
        // Selects the connection instance that the directory code uses; it is set before each test
        // rather than once.
        System.setProperty("DS_LDAP_INSTANCE", "Internet");
    }

    @Test
    void unitTestHMDSUserFindsUsersByMailUidAndAttribute() throws Exception {
        // The tester class reports by text, so the test looks for expected lines in its output and
        // passes the whole output as the failure message.
        String out = TesterOutput.run(UnitTestHMDSUser.class);
        assertTrue(out.contains("User [uid=TESTUSR1" + PEOPLE + "]"), out);
        assertTrue(out.contains("test case 100 was successful. user name is [Sam Sample]"), out);
        assertTrue(out.contains("User [uid=SAMPLEUSER77" + PEOPLE + "]"), out);
        assertFalse(out.contains("failed"), out);
    }

    @Test
    void unitTestHMDSFineGrainAccessRunsAllCases() throws Exception {
        String out = TesterOutput.run(UnitTestHMDSFineGrainAccess.class);
        assertTrue(out.contains("test case 1 was successful"), out);
        assertTrue(out.contains("test case 2 was successful"), out);
        assertTrue(out.contains("Test case 3 was successful"), out);
        // Case 3 is matched with a capital T as the tester prints it; a failure is rejected in
        // either spelling.
        assertFalse(out.contains("FAILED") || out.contains("failed"), out);
    }

    @Test
    void unitTestHMSecuredUserListsRolesThroughTheDirectory() throws Exception {
        // A JVM of its own, as the factory keeps the first implementation type it resolves.
        ProcessBuilder pb = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-DHMSecuredUserImplType=DS", "-DDS_LDAP_INSTANCE=Internet",
                "-DDSmartPort=" + server.getListenPort(),
                "com.telbemex.base.tester.UnitTestHMSecuredUser");
        // Merging stderr into stdout means a single stream is read, so the child cannot stall on a
        // full, unread error pipe.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // Reading all output before waitFor lets the child finish writing; waiting first could
        // hang on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // A nonzero exit from the child fails the test, with its output shown.
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("User role[ADMIN].") && out.contains("User role[CLAIMS]."), out);
        assertFalse(out.contains("test case 20 failed"), out);
    }

    @Test
    void createUpdateRolesAndDeleteReachTheDirectory() throws Exception {
        // Builds a user in memory; nothing reaches the directory until create().
        HMDSUser user = new HMDSUser();
        user.setUserId("newuser");
        user.setAttribute("givenname", "Nora");
        user.setAttribute("sn", "New");
        user.setAttribute("userpassword", "Start-1");
        user.setAttribute("mail", "nora.new@mail.example");
        user.create();
        Entry entry = server.getEntry("uid=newuser" + PEOPLE);
        assertNotNull(entry);
        // The object class is added by create() itself, since the test never sets it.
        assertTrue(entry.hasObjectClass("onteuser"));

        user = new HMDSUser("newuser");
        // Two appends leave description as {first, second}; the later delete of "first" removes
        // only that value, which the assertion below shows as {second}.
        user.update("description", "first", HMDSUser.UPDATE_ACTION_APPEND);
        user.update("description", "second", HMDSUser.UPDATE_ACTION_APPEND);
        // Replace swaps the single mail value instead of adding a second one.
        user.update("mail", "nora@mail.example", HMDSUser.UPDATE_ACTION_REPLACE);
        user.update("description", "first", HMDSUser.UPDATE_ACTION_DELETE);
        entry = server.getEntry("uid=newuser" + PEOPLE);
        assertArrayEquals(new String[] {"second"}, entry.getAttributeValues("description"));
        assertEquals("nora@mail.example", entry.getAttributeValue("mail"));

        // A role added by cn and one added by DN both land in roledn, and getRoles returns their
        // role ids in the order added: "Auditors" resolves to AUDIT.
        user.addRoleCn("Auditors");
        user.addRoleDn("roleuid=ADMIN,ou=roles,o=telbemex.com");
        assertEquals(Arrays.asList("AUDIT", "ADMIN"), Arrays.asList(user.getRoles()));
        // The ADMIN role was added by DN, yet a lookup by its cn finds it, so both forms refer to
        // the same stored DN.
        assertTrue(user.isRoleCNAssignedTo("Administrators"));
        user.deleteRoleDn("roleuid=AUDIT,ou=roles,o=telbemex.com");
        // Deleting the AUDIT DN leaves only the ADMIN DN in roledn.
        assertArrayEquals(new String[] {"roleuid=ADMIN,ou=roles,o=telbemex.com"},
                server.getEntry("uid=newuser" + PEOPLE).getAttributeValues("roledn"));

        user.delete();
        assertNull(server.getEntry("uid=newuser" + PEOPLE));
        // After delete(), a uid search returns an empty array rather than throwing.
        assertFalse(new HMDSUser().findByUID("newuser").length > 0);
    }

    @Test
    void passwordIsCheckedByABindAndChangedOnlyWithTheOldOne() throws Exception {
        HMDSUser user = new HMDSUser("testuser");
        assertTrue(user.isPasswordAuthentic("Secret-1"));
        assertFalse(user.isPasswordAuthentic("wrong"));

        // A wrong old password aborts the change with an exception whose message carries "Invalid
        // Authentication".
        HMDSUserException e = assertThrows(HMDSUserException.class, () -> user.changePassword("wrong", "Next-2"));
        assertTrue(e.getMessage().contains("Invalid Authentication"), e.getMessage());
        // The stored password still has its LDIF value, so the failed change wrote nothing.
        assertEquals("Secret-1", server.getEntry("uid=testuser" + PEOPLE).getAttributeValue("userPassword"));

        user.changePassword("Secret-1", "Next-2");
        assertTrue(user.isPasswordAuthentic("Next-2"));
        assertFalse(user.isPasswordAuthentic("Secret-1"));
    }

    @Test
    void lockThenActivateRemovesTheLockDate() throws Exception {
        HMDSUser user = new HMDSUser("SAMPLEUSER77");
        // setDenied sets three attributes at once: a locked password status, a denied access
        // status and a lock date.
        user.setDenied();
        Entry entry = server.getEntry("uid=SAMPLEUSER77" + PEOPLE);
        assertEquals("Locked", entry.getAttributeValue("passwordstatus"));
        assertEquals("Denied", entry.getAttributeValue("accessstatus"));
        assertNotNull(entry.getAttributeValue("ontpasswordlockdate"));

        user.setActive();
        entry = server.getEntry("uid=SAMPLEUSER77" + PEOPLE);
        assertEquals("Active", entry.getAttributeValue("accessstatus"));
        assertEquals("Active", entry.getAttributeValue("passwordstatus"));
        // setActive removes the lock date attribute entirely, not just blanks it.
        assertNull(entry.getAttributeValue("ontpasswordlockdate"));
    }

    @Test
    void authCookieCarriesTheUserAndNeedsTheKey() throws Exception {
        // The cookie value is lowercase hex only, so it passes unchanged through a Cookie header.
        String cookie = new HMDSUser("TESTUSR1").createDSCookie("127.0.0.1", "localhost");
        assertTrue(cookie.matches("[0-9a-f]+"), cookie);

        // The user is rebuilt from the ONTCred cookie alone; the DN and full name come back from
        // the directory.
        HMDSUser fromCookie = new HMDSUser(request(cookie));
        assertEquals("uid=TESTUSR1" + PEOPLE, fromCookie.getUserDn());
        assertEquals("Tess User", fromCookie.getUserFullName());

        HMDSFineGrainAccess fga = new HMDSFineGrainAccess(request(cookie), "productuid=H-2,ou=products,o=telbemex.com");
        assertArrayEquals(new String[] {"LEVEL-2"},
                fga.getAccessValueList().getAccessValuesByFunction("HBAR_DEL_UA_GP_PR_LVL"));

        // Changes exactly the final byte: a cookie ending in "00" gets "11", any other ending gets
        // "00", so the value always differs from the original.
        String tampered = cookie.substring(0, cookie.length() - 2) + (cookie.endsWith("00") ? "11" : "00");
        assertThrows(HMDSUserException.class, () -> new HMDSUser(request(tampered)));
    }

    @Test
    void fineGrainAccessWithoutCookieUsesHMDSUserIdAndExpandsListValues() throws Exception {
        // With no cookie, the user comes from this system property; the finally block removes it
        // so later tests still take the cookie path.
        System.setProperty("HMDSUserId", "TESTUSR1");
        try {
            HMDSFineGrainAccess fga = new HMDSFineGrainAccess(request(null), "productuid=CRCI-1,ou=products,o=telbemex.com");
            assertEquals("uid=TESTUSR1" + PEOPLE, fga.getUserDn());
            HMDSFineGrainAccessValueList all = fga.getAccessValueList();
            // The "hmcs" function yields two values, each kept as a separate array element.
            assertArrayEquals(new String[] {"GROUP-100", "GROUP-200"}, all.getAccessValuesByFunction("hmcs"));
            assertArrayEquals(new String[] {"READ"}, all.getAccessValuesByFunction("UCCICOM"));
            // Asking for two functions of which only UCCICOM has values gives a list of size 1, so
            // an unknown function adds no entry.
            assertEquals(1, fga.getAccessValueList(new String[] {"UCCICOM", "NOSUCHFUNCTION"}).size());
        } finally {
            System.clearProperty("HMDSUserId");
        }
    }

    @Test
    void logonIdLookupAndUnknownUser() throws Exception {
        // the caller's filter is "(uid =TESTUSR1)", blank included
        assertEquals("Tess User", new HMDSUser("LogonId", "TESTUSR1").getUserFullName());
        // An unknown uid throws at construction time with the USER_NOT_FOUND code rather than
        // returning an empty user.
        HMDSUserException e = assertThrows(HMDSUserException.class, () -> new HMDSUser("nosuchuser"));
        assertEquals(HMDSUserException.USER_NOT_FOUND, e.getCode());
    }

    /** A request carrying the ONTCred cookie, or no cookies when the value is null. */
    private static HttpServletRequest request(String ontCred) {
        // A null array, not an empty one, is what a servlet request returns when it carries no
        // cookies.
        Cookie[] cookies = (ontCred == null) ? null : new Cookie[] {new Cookie("ONTCred", ontCred)};
        // A dynamic proxy answers only getCookies and getRemoteAddr; every other method returns
        // null, which throws NullPointerException for any method with a primitive return type.
        return (HttpServletRequest) Proxy.newProxyInstance(DirectoryTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCookies")) {
                        return cookies;
                    }
                    if (method.getName().equals("getRemoteAddr")) {
                        // Matches the address that authCookieCarriesTheUserAndNeedsTheKey passes
                        // to createDSCookie.
                        return "127.0.0.1";
                    }
                    return null;
                });
    }
}
