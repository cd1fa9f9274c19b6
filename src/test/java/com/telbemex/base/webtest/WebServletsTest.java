/*
 * Runs the directory-listing and file-listing servlets with request doubles built from parameter
 * maps and reads the text written to a response double. Each test works in a fresh temporary
 * directory that JUnit injects, covering normal listings, a long file name, missing parameters, a
 * missing directory or file and an empty file.
 */
package com.telbemex.base.webtest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.servlets.ListDirectoryServlet;
import com.telbemex.base.servlets.ListFileServlet;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ListDirectoryServlet and ListFileServlet driven with a request and a response.
 */
public class WebServletsTest {

    /**
     * JUnit gives each test a new empty directory, so files created by one test never show up in
     * another's listing.
     */
    @TempDir
    File dir;

    @Test
    public void listDirectoryLinksEachFile() throws Exception {
        new File(dir, "a.log").createNewFile();
        // The 38-character name is cut in the listing to its first 24 characters,
        // "averyveryverylongfilenam", followed by "+".
        new File(dir, "averyveryverylongfilenamethatiscut.txt").createNewFile();
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", dir.getPath());
        // The URL parameter is put in front of each file name to form its link, so "a.log" links
        // to "/files/a.log".
        params.put("URL", "/files/");
        WebDoubles.Response res = new WebDoubles.Response();
        new ListDirectoryServlet().service(WebDoubles.request(params), res.response);
        String html = res.text();
        // The ".log" file is listed with the text icon.
        assertTrue(html.contains("<A HREF='/files/a.log' NAME = 'a.log'><IMG SRC='/mc-icons/text.gif'"), html);
        assertTrue(html.contains("averyveryverylongfilenam+</a>"), html);
        assertTrue(html.contains("Directory Listings for: " + dir.getPath()), html);
    }

    @Test
    public void listDirectoryWithoutPathOrOfMissingDirectory() throws Exception {
        WebDoubles.Response res = new WebDoubles.Response();
        // With no path parameter, the servlet writes a message instead of a listing.
        new ListDirectoryServlet().service(WebDoubles.request(new HashMap<String, String>()), res.response);
        assertTrue(res.text().contains("No Path parameter was specified"), res.text());

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", new File(dir, "missing").getPath());
        res = new WebDoubles.Response();
        new ListDirectoryServlet().service(WebDoubles.request(params), res.response);
        // A path that does not exist gets the not-readable message, followed by the path.
        assertTrue(res.text().contains("Path is not a readable directory: " + new File(dir, "missing").getPath()), res.text());
    }

    @Test
    public void listFileShowsEachLine() throws Exception {
        File f = new File(dir, "app.log");
        Files.write(f.toPath(), "first line\nsecond line\n".getBytes());
        Map<String, String> params = new HashMap<String, String>();
        params.put("file", f.getPath());
        WebDoubles.Response res = new WebDoubles.Response();
        new ListFileServlet().doGet(WebDoubles.request(params), res.response);
        // Each line of the file is written wrapped in "<BR> ... </BR>", with a space on each side.
        assertTrue(res.text().contains("<BR> first line </BR>"), res.text());
        assertTrue(res.text().contains("<BR> second line </BR>"), res.text());
    }

    @Test
    public void listFileEmptyMissingAndNoParameter() throws Exception {
        File f = new File(dir, "empty.log");
        f.createNewFile();
        Map<String, String> params = new HashMap<String, String>();
        params.put("file", f.getPath());
        WebDoubles.Response res = new WebDoubles.Response();
        // The doPost path is checked here; an empty file gives a message rather than an empty
        // page.
        new ListFileServlet().doPost(WebDoubles.request(params), res.response);
        assertTrue(res.text().contains("No data in file!!"), res.text());

        params.put("file", new File(dir, "none.log").getPath());
        res = new WebDoubles.Response();
        new ListFileServlet().doGet(WebDoubles.request(params), res.response);
        // A missing file puts the exception's class name into the page rather than throwing it
        // from doGet.
        assertTrue(res.text().contains("java.io.FileNotFoundException"), res.text());

        res = new WebDoubles.Response();
        new ListFileServlet().doGet(WebDoubles.request(new HashMap<String, String>()), res.response);
        assertTrue(res.text().contains("No file parameter was specified"), res.text());
    }
}
