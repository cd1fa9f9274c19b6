/*
 * Builds test doubles of servlet container objects so that servlets and JSP tags can run without a
 * container. Requests, sessions, responses and configs are dynamic proxies that answer a few
 * methods by name from the maps and values given and pass every other call to dflt. Response
 * collects whatever is written through its stream or its writer in one byte buffer. Page is a
 * PageContext whose JspWriter writes into a StringWriter that text() returns. Session attributes
 * go straight into the caller's map, so a test can keep a session across requests by passing the
 * same map.
 */
package com.telbemex.base.webtest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * Test doubles of the container's part: a request (parameters, remote user, roles, session,
 * request URI, headers), a response that keeps what is written, and a page context whose writer keeps the
 * page's output.
 */
public class WebDoubles {

    /** A request; roles answer isUserInRole, the session lives as long as the map given. */
    public static HttpServletRequest request(final Map<String, String> params, final String remoteUser,
                                             final Set<String> roles, final Map<String, Object> session,
                                             final String uri, final Map<String, String> headers) {
        // The session proxy works on the caller's map: setAttribute and removeAttribute change
        // that map, so the test sees the writes and can hand the same map to a later request.
        final HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(WebDoubles.class.getClassLoader(),
            new Class[] {HttpSession.class}, (p, m, a) -> {
                // Methods are matched by name only, so every overload of a name gets the same
                // answer; other calls, such as getId, get dflt's null.
                switch (m.getName()) {
                    case "getAttribute": return session.get(a[0]);
                    case "setAttribute": session.put((String) a[0], a[1]); return null;
                    case "removeAttribute": session.remove(a[0]); return null;
                    default: return dflt(m);
                }
            });
        // The request answers only the listed names. getCookies and getAttribute always return
        // null and getContextPath the empty string, so the code under test sees a root context
        // without cookies or request attributes.
        return (HttpServletRequest) Proxy.newProxyInstance(WebDoubles.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getParameter": return params.get(a[0]);
                    case "getRemoteUser": return remoteUser;
                    // The handler returns a Boolean object, which the proxy unboxes into the
                    // boolean result.
                    case "isUserInRole": return Boolean.valueOf(roles.contains(a[0]));
                    case "getSession": return httpSession;
                    case "getRequestURI": return uri;
                    case "getCookies": return null;
                    case "getAttribute": return null;
                    // Header lookup is a plain map get, so the name must match the map key's case
                    // exactly.
                    case "getHeader": return headers.get(a[0]);
                    case "getContextPath": return "";
                    default: return dflt(m);
                }
            });
    }

    /** What an unanswered call gives: null, false or zero. */
    private static Object dflt(java.lang.reflect.Method m) {
        // A proxy handler must not return null for a primitive return type, because unboxing it
        // throws. This gives false or 0 for boolean, int and long, and null for every other type.
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return Boolean.FALSE;
        if (t == int.class) return Integer.valueOf(0);
        if (t == long.class) return Long.valueOf(0);
        return null;
    }

    /** A request with parameters only. */
    public static HttpServletRequest request(Map<String, String> params) {
        // No user, no roles, a fresh empty session map, the URI / and no headers.
        return request(params, null, new HashSet<String>(), new HashMap<String, Object>(), "/", new HashMap<String, String>());
    }

    /** Keeps what a servlet writes through its stream or its writer. */
    public static class Response {
        /**
         * The stream and the writer both end in this buffer, so text() shows output from either in
         * the order it reached the buffer.
         */
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * Auto-flush acts only on println, printf and format, so text() flushes first to include
         * plain print output too.
         */
        private final PrintWriter writer = new PrintWriter(bytes, true);
        public final HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
            WebDoubles.class.getClassLoader(), new Class[] {HttpServletResponse.class}, (p, m, a) -> {
                switch (m.getName()) {
                    // Each getOutputStream call gets a new stream object, and all of them write
                    // into the same buffer one byte at a time.
                    case "getOutputStream": return new ServletOutputStream() {
                        public void write(int b) { bytes.write(b); }
                    };
                    case "getWriter": return writer;
                    default: return dflt(m);
                }
            });

        public String text() {
            writer.flush();
            // bytes.toString decodes with the platform default charset.
            return bytes.toString();
        }
    }

    /** A servlet config with init parameters. */
    public static ServletConfig config(final Map<String, String> initParams) {
        // The servlet context answers every call through dflt, that is with null, false or zero.
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(WebDoubles.class.getClassLoader(),
            new Class[] {ServletContext.class}, (p, m, a) -> dflt(m));
        return (ServletConfig) Proxy.newProxyInstance(WebDoubles.class.getClassLoader(),
            new Class[] {ServletConfig.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getInitParameter": return initParams.get(a[0]);
                    // Init parameter names come from the map's key set, in its iteration order.
                    case "getInitParameterNames": return Collections.enumeration(initParams.keySet());
                    case "getServletContext": return context;
                    case "getServletName": return "test";
                    default: return dflt(m);
                }
            });
    }

    /** A page context over a request; getOut keeps the page's output, read by text(). */
    public static class Page extends PageContext {
        private final HttpServletRequest request;
        private final StringWriter out = new StringWriter();
        /**
         * A JspWriter with buffer size 0 and autoFlush false. Every print and println writes into
         * out at once, and clear, flush and close do nothing, so text() holds all output written
         * so far.
         */
        private final JspWriter jspWriter = new JspWriter(0, false) {
            public void newLine() { out.write("\n"); }
            public void print(boolean b) { out.write(String.valueOf(b)); }
            public void print(char c) { out.write(String.valueOf(c)); }
            public void print(int i) { out.write(String.valueOf(i)); }
            public void print(long l) { out.write(String.valueOf(l)); }
            public void print(float f) { out.write(String.valueOf(f)); }
            public void print(double d) { out.write(String.valueOf(d)); }
            public void print(char[] s) { out.write(s, 0, s.length); }
            // A null String goes through valueOf(Object) and prints as the text null.
            public void print(String s) { out.write(String.valueOf(s)); }
            public void print(Object o) { out.write(String.valueOf(o)); }
            public void println() { newLine(); }
            // Each println writes the value and then newLine, which writes a single \n whatever
            // the platform's line separator is.
            public void println(boolean x) { print(x); newLine(); }
            public void println(char x) { print(x); newLine(); }
            public void println(int x) { print(x); newLine(); }
            public void println(long x) { print(x); newLine(); }
            public void println(float x) { print(x); newLine(); }
            public void println(double x) { print(x); newLine(); }
            public void println(char[] x) { print(x); newLine(); }
            public void println(String x) { print(x); newLine(); }
            public void println(Object x) { print(x); newLine(); }
            public void clear() { }
            public void clearBuffer() { }
            public void flush() { }
            public void close() { }
            // Reports 0, matching the zero buffer size given to the constructor.
            public int getRemaining() { return 0; }
            // This is Writer's abstract method; Writer's own write(String) and write(int) reach
            // out through it.
            public void write(char[] c, int off, int len) { out.write(c, off, len); }
        };

        public Page(HttpServletRequest request) {
            this.request = request;
        }

        public String text() {
            return out.toString();
        }

        public JspWriter getOut() { return jspWriter; }
        public ServletRequest getRequest() { return request; }
        /**
         * When the request was built by request(), this is its session proxy, backed by the map
         * given there.
         */
        public HttpSession getSession() { return request.getSession(); }
        /**
         * The remaining PageContext methods do nothing or return null or 0. Attributes set on the
         * page are dropped, and getAttribute and findAttribute find nothing, so code under test
         * has to take its data from the request or the session.
         */
        public void initialize(Servlet s, ServletRequest q, ServletResponse r, String e, boolean b, int i, boolean f) { }
        public void release() { }
        public Object getPage() { return null; }
        public ServletResponse getResponse() { return null; }
        public Exception getException() { return null; }
        public ServletConfig getServletConfig() { return null; }
        public ServletContext getServletContext() { return null; }
        public void forward(String s) { }
        public void include(String s) { }
        public void include(String s, boolean b) { }
        public void handlePageException(Exception e) { }
        public void handlePageException(Throwable t) { }
        public void setAttribute(String n, Object o) { }
        public void setAttribute(String n, Object o, int s) { }
        public Object getAttribute(String n) { return null; }
        public Object getAttribute(String n, int s) { return null; }
        public Object findAttribute(String n) { return null; }
        public void removeAttribute(String n) { }
        public void removeAttribute(String n, int s) { }
        public int getAttributesScope(String n) { return 0; }
        public Enumeration<String> getAttributeNamesInScope(int s) { return null; }
        public ExpressionEvaluator getExpressionEvaluator() { return null; }
        public VariableResolver getVariableResolver() { return null; }
        public ELContext getELContext() { return null; }
    }
}
