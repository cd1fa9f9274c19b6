package com.telbemex.base.servlets;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet will list the files in a directory that the Servlet Engine users has permissions to. This program will
 * open the contents of the directory using a <code>java.io.File</code> object and give a very primitive FTP format
 * list to display what is in the directory. Note that the display is almost unreadable, but at least there is
 * something there. Of course, you could take all of these methods and stuff them inside a normal Java class and run it
 * as a batch file. No browser needed.
 */
public class ListDirectoryServlet extends HttpServlet {
	/**
	 * Standard Java Servlet method responsible for returning an HTML page to the caller.
	 *
	 * @param	req a standard <code>HttpServletRequest</code> object passed in by the Servlet Engine. This object will
	 *          be parsed for a parameter called <code>path</code> which will be used to get the file listing.
	 * @param	res a standard <code>HttpServletResponse</code> object passed in by the Servlet Engine. This object will
	 *          be populated with an HTML response.
	 * @throws java.io.IOException if a communication error occurs
	 * @throws javax.servlet.ServletException  if an error occurs
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		ServletOutputStream out = res.getOutputStream();
		res.setContentType("text/html");
		String      path = req.getParameter("path");
		String      URL  = req.getParameter("URL");
		
		//-- If we could not get a URL, then just handle is at the path level
		if (URL == null)
		{
			URL =  "";
		}
		
		//-- Let's write some HTML back to the caller.
		out.println("<html>");
		out.println("<title> Directory Listings for: " + escapeHtml(path) + "</title>");
		out.println("<h1>Directory Listings for: " + escapeHtml(path) + "</h1>");
		out.println("<PRE><IMG SRC='/mc-icons/blank.gif' ALT='     '>  Name                             Last modified     Size  Description ");
		out.println("<HR>");

		
		try {
			if ( (path != null) && path.length() > 0) {
				File   directory = new File(path);
				String fileList[]   = directory.list();
				if (fileList == null) {
					out.println("<BR> Path is not a readable directory: " + escapeHtml(path) + " </BR>");
					fileList = new String[0];
				}
				//-- Loop over the files in the directory and generate a list object for each file
				for (int i = 0; i < fileList.length; i++) {
					File fileObject = new File(fileList[i]);
					StringBuffer fileName;
					if(fileObject.getName().length() > 25)
					{
						//-- Truncate at 24 chars
						fileName = new StringBuffer((escapeHtml(fileObject.getName().substring(0 , 24)) + "+</a>"));
					}
					else
					{
						fileName = new StringBuffer((escapeHtml(fileObject.getName().trim()) + "</a>" + ("                         ".substring(fileObject.getName().length()))));
					}
					
					//-- Write the file name
					out.println("<A HREF='" + escapeHtml(URL) + escapeHtml(fileObject.getName()) + "' NAME = '" + escapeHtml(fileObject.getName()) +
								"'><IMG SRC='/mc-icons/text.gif' ALT='[TXT]' BORDER=0> " + fileName.toString() + "  ");
				}
			} else {
				out.println("<BR> No Path parameter was specified when the servlet was invoked! </BR>");
			}
		}
		catch (java.lang.SecurityException e) {
			out.println("<BR> Permission Denied to path: " + escapeHtml(path) + " </BR>");
		} catch (Exception e) {
			out.println("<BR> Exception in MCK test: " + escapeHtml(e.getMessage()) + " </BR>");
			out.println("<BR> String: " + escapeHtml(e.toString()));
			e.printStackTrace(System.out);
		}

		out.println("</BODY></HTML>");
		out.flush();
	}

	/**
	 * Escapes the characters that have a special meaning in HTML. A null value is returned unchanged.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(ch);
			}
		}
		return escaped.toString();
	}
}
