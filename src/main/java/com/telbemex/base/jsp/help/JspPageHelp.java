package com.telbemex.base.jsp.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

// ***********************************************************************
/**
 * Java Server Page Help.<br>
 * <br>
 * Read in help pages from Properties file<br>
 * <br>
 * This object follows the singleton model, you get a instance by calling <br>
 * <br>
 * JspPageHelp jsph = JspPageHelp.getInstance();<br>
 * <br>
 * <B>Optimal use case: </B><I>In .jsp init() method.</I><br>
 * <br>
 * Properties are the default values for the JspPageHelp object.<br>
 * <br>
 * <B>ApplicationContextRoot: </B>context path prefix that is removed from a page name when no direct match is found. <br>
 * <br>
 * <B>HttpServer: </B>string to pick up hostname and port (only hostname and port --- not protocal).<br>
 * <br>
 * <B>RootDirectory: </B>default root, ie document root for web server (not file root)<br>
 * <br>
 * <B>DefaultPage: </B>default page to use (is quiet but needs to be in place). <br>
 * <br>
 * <br>
 * For jsp pages in the root context of the web server the API takes the complete
 * URL (ie. /todaysWeather/beach.jsp). <br>
 * <br>
 * For contextualized or portlet based pages, the API will compare
 * the URL to the path to the resources of this context (ie. /io/helpPageView.jsp)
 * to the applicationContextRoot value, and mark off the super context (ie. /infonet)
 * and then adjust the URL to an absolute blished path for the lookup.
 * <br>
 * <br>
 * Properties are setup as followed: <br>
 * <br>
 * -------------------------------------------------------------------------------------------------<br>
 * <B>property: =  [page name]/[help page]</B><br>
 * -------------------------------------------------------------------------------------------------<br>
 * <br>
 * <B>Example:</B>  NOTE. SEE HMRKJSPHELPPAGE.PROPERTIES FILE FOR MORE INFORMATION<br>
 * <br>
 * /fileSystemBrowser/fileSystemBrowser.jsp=/hmhelpapis/FileServices/FileSystemBrowser.jsp.htm<br>
 * <br>
 * API will return an address string that points to: http://[your server]:8900/hmhelpapis/FileServices/FileSystemBrowser.jsp.htm<br>
 * <br>
 * <br>
 */
// ***********************************************************************
public class JspPageHelp extends Properties
    implements Serializable
{

    public static final String APPLICATION_CONTEXT_ROOT_PROPERTY = "ApplicationContextRoot";
    public static final String PROPERTY_FILE = "HmrkJspHelpPage.properties";
    public static final String SERVER_PROPERTY = "HttpServer";
    public static final String ROOT_DIR_PROPERTY = "RootDirectory";
    public static final String DEFAULT_PAGE_PROPERTY = "DefaultPage";
    /**
     * Shared by all instances, written by setProperties and cleared by reloadHelpProperties.
     */
    private static String applicationContextRoot;
    private static String httpServerPort;
    private static String rootDirectory;
    private static String defaultHelpPage;
	
	private static Logger log = Logger.getLogger(JspPageHelp.class.getName());
	/**
	 * Must stay after log: static initializers run in text order, and the constructor logs.
	 */
	private static JspPageHelp instance = new JspPageHelp();

    private JspPageHelp()
    {
        log.debug("Createing new instance of JspPageHelp!");
        setProperties();
    }
	
    public static synchronized JspPageHelp getInstance()
    {
        return instance;
    }
	
	/**
	 * getResourceAsStream returns null when the file is not on the classpath. load then throws
	 * NullPointerException, which is caught, leaving an empty table and the defaults below.
	 */
	private void loadProperties()
	{
		boolean ok = false;
        String fileName = PROPERTY_FILE;
		InputStream is = getClass().getClassLoader().getResourceAsStream(fileName);
		try
		{
			load(is);
			ok = true;
		}
		catch(IOException e)
		{
            log.error("UNABLE TO LOAD HELP FILE ["+fileName+"] ");
            log.error("IO Error Class File ["+e.getMessage()+"] ");
        }
		catch(NullPointerException e)
		{
            log.error("UNABLE TO LOAD HELP FILE ["+fileName+"] ");
            log.error("Null Pointer Class File ["+e.getMessage()+"] ");
        }
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
					log.error("Unable to close help file ["+fileName+"] ");
				}
			}
		}
		
		if(ok)
			log.debug("Property file for this help page has been loaded: "+fileName);
		else
			log.debug("Property file Failed to load correctly, check classpath, filename, and privledges: "+fileName);
	}	

    private synchronized void setProperties()
    {
		loadProperties();
        String propertyValue = null;
        String tempString = null;
		
        // The server value gets no leading slash, only its trailing one removed, e.g. "host:8900/"
        // becomes "host:8900". A missing value becomes "/", which getUrlAddressHelpPage skips
        // because its length is 1.
        propertyValue = trim(getProperty(SERVER_PROPERTY));
        propertyValue = adjustForSeperator(propertyValue, false);
        if(propertyValue == null)
            httpServerPort = "/";
        else
            httpServerPort = propertyValue;
		
        // Other values are normalised to one leading slash and no trailing slash, e.g. "docs/"
        // becomes "/docs". A missing root directory stays null.
        propertyValue = trim(getProperty(ROOT_DIR_PROPERTY));
        propertyValue = adjustForSeperator(propertyValue);
        if(propertyValue == null)
            rootDirectory = null;
        else
            rootDirectory = propertyValue;
		
        propertyValue = trim(getProperty(DEFAULT_PAGE_PROPERTY));
        propertyValue = adjustForSeperator(propertyValue);
        // lookupPage returns this for every unmapped page, and the callers compare against it to
        // detect "not found".
        if(propertyValue == null)
            defaultHelpPage = "/undefined_help_page.html";
        else
            defaultHelpPage = propertyValue;
		
        // The fallback in the getters strips this value from a page that has no direct mapping;
        // without it there is no fallback.
        propertyValue = trim(getProperty(APPLICATION_CONTEXT_ROOT_PROPERTY));
        propertyValue = adjustForSeperator(propertyValue);
        if(propertyValue == null)
            applicationContextRoot = null;
        else
            applicationContextRoot = propertyValue;		
    }

    public static synchronized String getHttpServerPort()
    {
        return httpServerPort;
    }

    public static synchronized String getRootDirectory()
    {
        return rootDirectory;
    }

    public static synchronized String getDefaultHelpPage()
    {
        return defaultHelpPage;
    }

    /**
     * Values are trimmed. A page mapped to exactly the default page cannot be told apart from an
     * unmapped one.
     */
    public String lookupPage(String jspPageName)
    {
        String propertyValue = null;
        propertyValue = trim(getProperty(jspPageName));
        if(propertyValue == null)
            propertyValue = getDefaultHelpPage();

        return propertyValue;
    }

    public String getHelpPage(String jspPageName)
    {
        String tempString = null;
        String propertyValue = lookupPage(jspPageName);

        // Fallback example: "/infonet/io/helpPageView.jsp" with context root "/infonet" is retried
        // as "/io/helpPageView.jsp", then as "io/helpPageView.jsp".
        if(propertyValue.equals(getDefaultHelpPage()))
        {
            if(getApplicationContextRoot() != null && jspPageName.startsWith(getApplicationContextRoot()))
            { //called from a different application directory
                String tmp = jspPageName.substring(getApplicationContextRoot().length());
                propertyValue = lookupPage(tmp);

                if(propertyValue.equals(getDefaultHelpPage()))
                {
                    if(tmp.startsWith("/"))
                        propertyValue = lookupPage(tmp.substring(1)); //remove the leading slash
                    else
                        propertyValue = lookupPage("/" + tmp); //add slash
                }
            }
        }

        log.debug("Property for this help page is: " + propertyValue);
        return propertyValue;
    }
	
    public String getUrlAddressHelpPage(String jspPageName)
    {
        String tempString = null;
        String propertyValue = lookupPage(jspPageName);

        if(propertyValue.equals(getDefaultHelpPage()))
        {
            if(getApplicationContextRoot() != null && jspPageName.startsWith(getApplicationContextRoot()))
            { //called from a different application directory
                String tmp = jspPageName.substring(getApplicationContextRoot().length());
                propertyValue = lookupPage(tmp);
                if(propertyValue.equals(getDefaultHelpPage()))
                {
                    if(tmp.startsWith("/"))
                        propertyValue = lookupPage(tmp.substring(1)); //remove the leading slash
                    else
                        propertyValue = lookupPage("/" + tmp); //add slash
                }
            }
        }
        tempString = adjustForSeperator(propertyValue);

        StringBuffer sb = new StringBuffer();
        // No protocol is added. Example: server "host:8900", root "/help", page "/a.htm" gives
        // "host:8900/help/a.htm". A missing rootDirectory adds nothing.
        String serverPort = getHttpServerPort();
        if(serverPort.length() > 1)
            sb.append(serverPort);
        if(getRootDirectory() != null)
            sb.append(getRootDirectory());
        sb.append(tempString);
        log.debug("Address has been determined to be: " + sb.toString());
        return sb.toString();
    }
	
    public String getRelativeUrlAddressHelpPage(String jspPageName)
    {
        String tempString = null;
        String propertyValue = lookupPage(jspPageName);

        if(propertyValue.equals(getDefaultHelpPage()))
        {
            if(getApplicationContextRoot() != null && jspPageName.startsWith(getApplicationContextRoot()))
            { //called from a different application directory
                String tmp = jspPageName.substring(getApplicationContextRoot().length());
                propertyValue = lookupPage(tmp);
                if(propertyValue.equals(getDefaultHelpPage()))
                {
                    if(tmp.startsWith("/"))
                        propertyValue = lookupPage(tmp.substring(1)); //remove the leading slash
                    else
                        propertyValue = lookupPage("/" + tmp); //add slash
                }
            }
        }
        // Same lookup as getUrlAddressHelpPage, without the server part: "/help/a.htm" for the
        // example there.
        tempString = adjustForSeperator(propertyValue);

        StringBuffer sb = new StringBuffer();
        if(getRootDirectory() != null)
            sb.append(getRootDirectory());
        sb.append(tempString);
        log.debug("Relative address has been determined to be: " + sb.toString());
        return sb.toString();
    }
	
    private String adjustForSeperator(String str)
    {
        return adjustForSeperator(str, true);
    }
	
    /**
     * Removes one trailing slash and, if asked, makes sure of one leading slash. "/" and "" both
     * become "/" when adding and "" when not. Null stays null.
     */
    private String adjustForSeperator(String str, boolean addLeadingSlash)
    {
        if(str == null)
            return null;

        String tempString;
        int end = str.length() - 1;
        if(str.endsWith("/"))
            tempString = str.substring(0, end);
        else
            tempString = str;

        StringBuffer sb = new StringBuffer();
        if(addLeadingSlash)
        {
            if(tempString.startsWith("/"))
                sb.append(tempString);
            else
                sb.append("/").append(tempString);
        }
        else
            sb.append(tempString);

        return sb.toString();
    }

    private String trim(String str)
    {
        if(str == null)
            return null;
        else
            return str.trim();
    }

    public static synchronized String getApplicationContextRoot()
    {
        return applicationContextRoot;
    }

    private void p(String s)
    {
        System.out.println(s);
    }
	
	/**
	 * The object this is called on is left with an empty table, while a fresh instance rereads the
	 * file and resets the statics. Callers must fetch getInstance() again after a reload.
	 */
	public synchronized void reloadHelpProperties()
    {
        synchronized(JspPageHelp.class)
        {
            clear();
            applicationContextRoot = null;
            httpServerPort = null;
            rootDirectory = null;
            defaultHelpPage = null;
            instance = new JspPageHelp();
        }
		log.debug(PROPERTY_FILE+" reloaded!");
    }

}//end JspPageHelp
