/*
 * Drives the include, exclude, user and user-name tags over request doubles built by request(user,
 * role, userDn), each holding one role and an optional DN header. The rules come from the file
 * named by the HMPersonalization property, set before any test so it is there when the rules
 * factory is first loaded. The include and exclude helpers build a fresh tag for each call and
 * return what doStartTag decides. The development override properties switch users to development
 * authorization, and they are cleared after every test so later tests get container users again.
 */
package com.telbemex.base.webtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.HMUserFactory;
import com.telbemex.base.personalization.PersonalizationException;
import com.telbemex.base.personalization.PersonalizationRulesParser;
import com.telbemex.base.personalization.taglib.ExcludeTag;
import com.telbemex.base.personalization.taglib.IncludeTag;
import com.telbemex.base.personalization.taglib.UserNameTag;
import com.telbemex.base.personalization.taglib.UserTag;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The personalization tags with a page context: users of the container's realm (J2EE), the rules
 * of webtest/personalization.xml, names from the CoreID stand-in.
 */
public class WebPersonalizationTagsTest {

    @BeforeAll
    public static void rulesFile() {
        // read once, when PersonalizationRulesFactory is loaded
        System.setProperty("HMPersonalization", new File("src/test/resources/webtest/personalization.xml").getAbsolutePath());
    }

    @AfterEach
    public void clearOverrides() {
        // Without this, a test run after developmentOverridesGiveUserNameAndRoles would still see
        // DEV01 and its roles instead of the request's user.
        System.clearProperty("DSUserIdOverride");
        System.clearProperty("DSFullNameOverride");
        System.clearProperty("DSRolesOverride");
    }

    /**
     * The role set holds the single role given, and the DN header is added only when userDn is
     * non-null.
     */
    private static HttpServletRequest request(String user, String role, String userDn) {
        Map<String, String> headers = new HashMap<String, String>();
        if (userDn != null) {
            headers.put("CoreIDUserDn", userDn);
        }
        return WebDoubles.request(new HashMap<String, String>(), user, new HashSet<String>(Arrays.asList(role)),
            new HashMap<String, Object>(), "/index.jsp", headers);
    }

    /**
     * Returns EVAL_BODY_INCLUDE when the rule holds for the request's user and SKIP_BODY when it
     * does not.
     */
    private static int include(HttpServletRequest request, String rule) throws JspException {
        IncludeTag tag = new IncludeTag();
        tag.setPageContext(new WebDoubles.Page(request));
        tag.setRule(rule);
        return tag.doStartTag();
    }

    /**
     * The reverse of include: the body is shown only when the rule does not hold.
     */
    private static int exclude(HttpServletRequest request, String rule) throws JspException {
        ExcludeTag tag = new ExcludeTag();
        tag.setPageContext(new WebDoubles.Page(request));
        tag.setRule(rule);
        return tag.doStartTag();
    }

    @Test
    public void includeAndExcludeByTheRuleOfTheUsersRoles() throws Exception {
        // The role "CWRL" satisfies the "clerks" rule and "NURL" does not, so the two users get
        // opposite answers from each tag.
        HttpServletRequest clerk = request("alice", "CWRL", null);
        assertEquals(Tag.EVAL_BODY_INCLUDE, include(clerk, "clerks"));
        assertEquals(Tag.SKIP_BODY, exclude(clerk, "clerks"));
        HttpServletRequest other = request("bob", "NURL", null);
        assertEquals(Tag.SKIP_BODY, include(other, "clerks"));
        assertEquals(Tag.EVAL_BODY_INCLUDE, exclude(other, "clerks"));
        // the user is kept in the session
        assertSame(HMUserFactory.getHMUser(clerk), HMUserFactory.getHMUser(clerk));
        // With no override properties set, the user is authorized through the container's realm.
        assertEquals(HMUser.J2EE_AUTHORIZATION, HMUserFactory.getHMUser(clerk).getAuthMethod());
    }

    @Test
    public void unknownRuleShowsOnlyTheExcludeBodyAndNoRuleFails() throws Exception {
        HttpServletRequest clerk = request("alice", "CWRL", null);
        // An unknown rule counts as not satisfied, so the include body is hidden and the exclude
        // body shown.
        assertEquals(Tag.SKIP_BODY, include(clerk, "noSuchRule"));
        assertEquals(Tag.EVAL_BODY_INCLUDE, exclude(clerk, "noSuchRule"));
        // A null rule is not treated like an unknown one; the tag throws.
        assertThrows(JspException.class, () -> include(clerk, null));
    }

    @Test
    public void userAndUserNameOfTheSignedInUser() throws Exception {
        HttpServletRequest req = request("testuser", "CWRL", "uid=testuser,ou=people,ou=intranet,dc=corp,dc=example");
        WebDoubles.Page page = new WebDoubles.Page(req);
        UserTag user = new UserTag();
        user.setPageContext(page);
        assertEquals(Tag.EVAL_BODY_INCLUDE, user.doStartTag());
        // Separators are printed between the tags' outputs so each one can be told apart in the
        // final text.
        page.getOut().print(" / ");
        UserNameTag name = new UserNameTag();
        name.setPageContext(page);
        name.setFormat("FL");
        assertEquals(Tag.SKIP_BODY, name.doStartTag());
        // The name is written by doEndTag; doStartTag only skips the body.
        assertEquals(Tag.EVAL_PAGE, name.doEndTag());
        page.getOut().print(" / ");
        name.setFormat("L");
        // The same tag reused with format "L" writes just the last name, "User", where "FL" gave
        // "Test User".
        name.doEndTag();
        assertEquals("testuser / Test User / User", page.text());
    }

    @Test
    public void developmentOverridesGiveUserNameAndRoles() throws Exception {
        System.setProperty("DSUserIdOverride", "DEV01");
        System.setProperty("DSFullNameOverride", "Doe, John Q");
        System.setProperty("DSRolesOverride", "NURL, CWRL");
        // The request has no user and only the role "none", so both the clerk rule and the printed
        // name must come from the overrides.
        HttpServletRequest req = request(null, "none", null);
        // The comma-separated roles "NURL, CWRL" include CWRL, which satisfies "clerks".
        assertEquals(Tag.EVAL_BODY_INCLUDE, include(req, "clerks"));
        WebDoubles.Page page = new WebDoubles.Page(req);
        UserTag user = new UserTag();
        user.setPageContext(page);
        user.doStartTag();
        UserNameTag name = new UserNameTag();
        name.setPageContext(page);
        name.doEndTag();
        // UserTag writes "DEV01" and, with no format set, "Doe, John Q" is written first names
        // first as "John Q Doe"; nothing is printed between the two.
        assertEquals("DEV01John Q Doe", page.text());
        assertEquals(HMUser.DEV_AUTHORIZATION, HMUserFactory.getHMUser(req).getAuthMethod());
    }

    @Test
    public void ruleClassThatIsNoRuleFailsTheParse(@TempDir File dir) throws Exception {
        File rules = new File(dir, "rules.xml");
        Files.write(rules.toPath(), ("<personalization-rules auth=\"J2EE\"><personalization-rule name=\"r\""
            + " classname=\"java.lang.String\"/></personalization-rules>").getBytes());
        // The rule class, java.lang.String, is no PersonalizationRule, so the parser rejects the
        // file; the parser is called directly, so the HMPersonalization file plays no part.
        assertThrows(PersonalizationException.class, () -> new PersonalizationRulesParser().parseXMLFile(rules.getPath()));
    }
}
