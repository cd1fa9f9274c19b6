/*
 * Checks that the help-page tag writes the help address for the current page or a named one,
 * relative or absolute and optionally as a link around its body, with a default address for
 * unmapped pages. It also checks that the reload tag replaces the instance JspPageHelp.getInstance
 * returns, and that the date tag prints today's date. Each test builds its own page through
 * page(uri) and reads its output back with text(), so tests share only that help instance and the
 * properties file on the class path.
 */
package com.telbemex.base.webtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.jsp.help.HelpPageReloadPropertiesTag;
import com.telbemex.base.jsp.help.HelpPageTag;
import com.telbemex.base.jsp.help.JspPageHelp;
import com.telbemex.base.jsp.tags.DateTag;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/**
 * HelpPageTag, HelpPageReloadPropertiesTag and DateTag run with a page context; the help pages
 * come from HmrkJspHelpPage.properties on the test class path.
 */
public class WebHelpDateTagsTest {

    /**
     * Builds a page over a request whose parameter, attribute and header maps and role set are
     * empty and whose user is null, so only the request URI differs between tests.
     */
    private static WebDoubles.Page page(String uri) {
        return new WebDoubles.Page(WebDoubles.request(new HashMap<String, String>(), null,
            new HashSet<String>(), new HashMap<String, Object>(), uri, new HashMap<String, String>()));
    }

    @Test
    public void helpPageOfTheRequestedPage() throws Exception {
        // the request URI carries the context path, which JspPageHelp strips when nothing matches
        WebDoubles.Page page = page("/example/index.jsp");
        HelpPageTag tag = new HelpPageTag();
        tag.setPageContext(page);
        tag.setAddressType("relative");
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        // The expected string traces the lookup: "/example/index.jsp" loses its context path to
        // become "/index.jsp", whose properties entry is "/pages/index-help.htm", and the relative
        // address puts "/help" in front of it.
        assertEquals("/help/pages/index-help.htm", page.text());
    }

    @Test
    public void helpPageLinkAroundTheBody() throws Exception {
        WebDoubles.Page page = page("/other.jsp");
        HelpPageTag tag = new HelpPageTag();
        tag.setPageContext(page);
        // The named page takes the place of the request URI "/other.jsp", so the help address is
        // the one for "/index.jsp".
        tag.setJspPageName("/index.jsp");
        tag.setAddressType("Absolute");
        tag.setLink("yes");
        // With a link asked for, doStartTag writes the opening anchor and returns
        // EVAL_BODY_INCLUDE, so "Help" printed here lands between it and the closing anchor
        // written by doEndTag.
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        page.getOut().print("Help");
        tag.doEndTag();
        assertEquals("<A HREF=\"localhost:8080/help/pages/index-help.htm\"> Help</A>", page.text());
    }

    @Test
    public void unmappedPageGivesTheDefaultPage() throws Exception {
        // No address type is set here, and "/nothere.jsp" has no entry, so the default address is
        // written.
        WebDoubles.Page page = page("/example/nothere.jsp");
        HelpPageTag tag = new HelpPageTag();
        tag.setPageContext(page);
        tag.doStartTag();
        tag.doEndTag();
        assertEquals("/undefined_help_page.html", page.text());
    }

    @Test
    public void reloadTagRereadsTheProperties() throws Exception {
        JspPageHelp before = JspPageHelp.getInstance();
        HelpPageReloadPropertiesTag tag = new HelpPageReloadPropertiesTag();
        tag.setPageContext(page("/index.jsp"));
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        JspPageHelp after = JspPageHelp.getInstance();
        assertNotSame(before, after);
        // After the reload the instance taken earlier reports itself empty, while the new one
        // holds the entries read again from the file.
        assertTrue(before.isEmpty());
        assertEquals("/pages/index-help.htm", after.getHelpPage("/index.jsp"));
    }

    @Test
    public void defaultHelpPageWithoutThePropertiesFile() throws Exception {
        // the framework's classes alone, without the test class path and its HmrkJspHelpPage.properties
        URL[] path = { JspPageHelp.class.getProtectionDomain().getCodeSource().getLocation(),
            Logger.class.getProtectionDomain().getCodeSource().getLocation() };
        // A null parent keeps the class path of this test out of the loader, so this JspPageHelp
        // has its own static state and cannot find the help properties.
        try (URLClassLoader loader = new URLClassLoader(path, null)) {
            Class<?> help = loader.loadClass(JspPageHelp.class.getName());
            // The class from the new loader is not the JspPageHelp compiled against here, so a
            // cast would fail; its methods are reached by reflection instead.
            Object instance = help.getMethod("getInstance").invoke(null);
            assertEquals("/undefined_help_page.html",
                help.getMethod("getRelativeUrlAddressHelpPage", String.class).invoke(instance, "/other.jsp"));
        }
    }

    @Test
    public void dateInTheDefaultAndAGivenFormat() throws Exception {
        WebDoubles.Page page = page("/index.jsp");
        DateTag tag = new DateTag();
        tag.setPageContext(page);
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        // The date is written by doEndTag, not doStartTag, in the default pattern checked below.
        tag.doEndTag();
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd, yyyy").format(new Date()), page.text());

        page = page("/index.jsp");
        tag.setPageContext(page);
        tag.setFormat("yyyy-MM-dd");
        // Only doEndTag runs on the reused tag, with its new page and the format set, so the
        // output is today's date in that pattern alone.
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), page.text());
    }
}
