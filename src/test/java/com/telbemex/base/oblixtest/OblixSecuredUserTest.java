/*
 * Checks the ways HMSecuredUserFactory finds users: from an HTTP request's DN header or SSO
 * cookie, from an employee-id lookup, from a partial attribute template, and from group
 * membership. The request helper builds requests as dynamic proxies. The uids helper compares
 * users as sets of uids, so result order does not matter. The cookie case takes a live token from
 * ObssoCookie.authenticate, so it depends on that call succeeding first.
 */
package com.telbemex.base.oblixtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.coreid.services.ObssoCookie;
import com.telbemex.base.tester.UnitTestHMSecuredUser;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.TreeSet;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.junit.jupiter.api.Test;

/**
 * Users made by HMSecuredUserFactory in the OBLIX realm, the default, on the Oblix stand-in.
 */
class OblixSecuredUserTest {

    @Test
    void testerListsTheRolesOfTheUser() throws Exception {
        // TesterOutput.run captures what the tester prints; the assertion looks for the group DN
        // in its role listing.
        String out = TesterOutput.run(UnitTestHMSecuredUser.class);

        assertTrue(out.contains("User role[cn=Base Class Test Group-INT,ou=groups,ou=intranet,dc=corp,dc=example]."), out);
    }

    @Test
    void requestNamesTheUserByHeaderOrBySsoCookie() throws Exception {
        HMSecuredUser byHeader = HMSecuredUserFactory.create(
                request("uid=usr0002,ou=people,ou=intranet,dc=corp,dc=example", null));
        // A fresh SSO token is issued for testuser and carried in an ObSSOCookie cookie, which the
        // factory resolves to the user whose common name is Test User.
        String token = ObssoCookie.authenticate("testuser", "PASSWORD");
        HMSecuredUser byCookie = HMSecuredUserFactory.create(request(null, new Cookie("ObSSOCookie", token)));

        assertEquals("usr0002", byHeader.getUserAttributes().getUid()[0]);
        assertEquals("Test User", byCookie.getUserAttributes().getCommonName()[0]);
        assertEquals("Jane Sample", HMSecuredUserFactory.create("EmployeeId", "100002").getUserAttributes().getCommonName()[0]);
    }

    @Test
    void attributesAndGroupsGiveAllTheirUsers() throws Exception {
        HMUserAttributes jane = new HMUserAttributes();
        jane.setGivenName(new String[] {"Jane"});
        // Only the given name is set, so the template matches every user named Jane; two distinct
        // uids are expected.
        HMSecuredUser[] janes = HMSecuredUserFactory.create(jane);
        HMSecuredUser[] members = HMSecuredUserFactory.createUsersWithinGroupCn("base class test groupii-ext",
                HMSecuredUserFactory.NETTYPE_INTERNET, "telbemex");

        assertEquals(new TreeSet(Arrays.asList("usr0002", "Jane Q Tester")), uids(janes));
        // testuser is a static member and, through the nested group, a nested one as well.
        assertEquals(3, members.length);
        // Three users come back but only two distinct uids, because the set folds testuser's
        // second appearance into one.
        assertEquals(new TreeSet(Arrays.asList("testuser", "usr0002")), uids(members));
        // An unknown group yields an empty array rather than null or an exception, while an
        // attribute template that matches no one yields null.
        assertEquals(0, HMSecuredUserFactory.createUsersWithinGroupCn("no such group", 1, "telbemex").length);
        assertNull(HMSecuredUserFactory.create(new HMUserAttributes(new java.util.Hashtable(
                java.util.Map.of("mail", new String[] {"nobody@corp.example"})))));
    }

    private static TreeSet uids(HMSecuredUser[] users) {
        // A TreeSet both sorts and drops duplicates, so the comparison ignores order and repeated
        // users.
        TreeSet uids = new TreeSet();
        for (int i = 0; i < users.length; i++) {
            uids.add(users[i].getUserAttributes().getUid()[0]);
        }
        return uids;
    }

    /** A request with the CoreIDUserDn header and / or one cookie. */
    static HttpServletRequest request(String dnHeader, Cookie cookie) {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
                    // Only the three calls the factory is expected to make are answered; any other
                    // method returns null, so calling one with a primitive return type would throw
                    // NullPointerException.
                    switch (method.getName()) {
                        case "getHeader":
                            return "CoreIDUserDn".equals(args[0]) ? dnHeader : null;
                        case "getCookies":
                            return cookie == null ? null : new Cookie[] {cookie};
                        case "getRemoteAddr":
                            return "127.0.0.1";
                        default:
                            return null;
                    }
                });
    }
}
