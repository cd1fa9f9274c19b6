/*
 * Serves GET and POST with a form that takes an object name and an optional JNDI server, then
 * looks the object up and shows the outcome. With a JNDI server given, the lookup goes through
 * RemoteServiceLocator and then through the ServiceLocator singleton using the remote key.
 * Otherwise only the singleton is asked. Request text and the result message are HTML-escaped
 * before they go into the page.
 */
package com.telbemex.base.tester.servlets;

import com.telbemex.base.servicelocator.RemoteServiceLocator;
import com.telbemex.base.servicelocator.ServiceLocator;
import com.telbemex.base.servicelocator.ServiceLocatorException;
import com.telbemex.base.utilities.HTML;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a Unit test for the ServiceLocator
 * 
 */
public class UnitTestServiceLocator extends HttpServlet {
	/**
	   * Initialize the servlet
	   */
	  public void init() throws ServletException {
	  	}
	  
	 /**
	   * This method is called by the Web Server to deliver  <FORM> method=post
	   */
	  public void doPost(
		final HttpServletRequest request,
		final HttpServletResponse response)
		throws ServletException, IOException {
		writeSessionData(request, response);
	  }
	  
	  /**
	   * This method is called by the Web Server when <HREF> is selected.
	   */
	  public void doGet(
		final HttpServletRequest request,
		final HttpServletResponse response)
		throws ServletException, IOException {
		  writeSessionData(request, response);
	  }
	  
	  /**
	   * Write the servlet's output to the screen
	   */
	  private void writeSessionData(
		final HttpServletRequest request,
		final HttpServletResponse response) 
	  {
			request.getSession();
	
			try {
				final StringBuffer htmlOut = new StringBuffer();
			
				// Missing parameters become empty strings, so the length checks and escapeHtml
				// below never see null.
				String obj = request.getParameter("obj");
				if(obj == null) obj = "";
				String jndi= request.getParameter("jndi");
				if(jndi== null) jndi= "";
					
				htmlOut.append(HTML.tag("html"));
				htmlOut.append(HTML.tag("body"));
				
				htmlOut.append(HTML.header("Test Service Locator", 2));
				
				htmlOut.append(HTML.tag("form", "method=post"));
						
				htmlOut.append(HTML.tag("br"));
				htmlOut.append(HTML.bold("Object to LookUp:"));
				// Echoing the escaped value keeps the user's input in the box after each submit.
				htmlOut.append(HTML.tag("input", "name=obj value=\"" + escapeHtml(obj) + "\""));
				htmlOut.append("Example:");
				htmlOut.append(HTML.bold("jdbc/db2_generic"));
				
					htmlOut.append(HTML.tag("br"));
				htmlOut.append(HTML.bold("Jndi Server:"));
				htmlOut.append(HTML.tag("input", "name=jndi value=\"" + escapeHtml(jndi) + "\""));
				htmlOut.append("Example:");
				htmlOut.append(HTML.bold("IIOP://jndi-server.example:19010/"));
				htmlOut.append(", Leave empty to call ServiceLocator, otherwise RemoteServerLocator will be called.");
				htmlOut.append(HTML.tag("br"));	
				htmlOut.append(HTML.tag("input", "type=submit"));
				htmlOut.append(HTML.tagEnd("form"));
				htmlOut.append(HTML.tag("hr"));
				// With an empty object name only the form is shown, so the first visit does no
				// lookup.
				if(obj.length() > 0) {
					// The message can hold the object name or exception text, so it is escaped
					// like the form values.
					htmlOut.append(escapeHtml(getObject(obj, jndi)));
				}
				
				htmlOut.append(HTML.tagEnd("body"));
				htmlOut.append(HTML.tagEnd("html"));
		
				
				PrintWriter out = response.getWriter();
				out.println(htmlOut.toString());
				out.close();
			} catch (Throwable theException) {
				log("Error writing ServiceLocator test response", theException);
			}
		}

	  /**
	   * Escapes request text before it is written into the page
	   */
	  private static String escapeHtml(String s) {
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<s.length(); i++) {
				char ch = s.charAt(i);
				switch(ch) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(ch);
				}
			}
			return sb.toString();
	  }

	  /**
	   * Looks up obj locally, or remotely when a jndi server is given
	   */
	  private String getObject(String obj, String jndi) 
	  {
			// The success text is the default and is replaced only when a ServiceLocatorException
			// is caught; other exceptions pass to the caller.
			String msg = "Operation Successful - " + obj + " looked Up ";
			try 
			{
				// For a remote lookup the object is first fetched by name, then fetched again from
				// the local singleton using the key rsl.getObjectKey(obj).
				if(jndi.length() > 0) {
					System.out.print("RemoteServiceLocator Lookup");
					RemoteServiceLocator rsl= new RemoteServiceLocator(jndi);
					rsl.getObject(obj);
					System.out.print("  try to get Remote Object from ServiceLocator Lookup");
					ServiceLocator sl = ServiceLocator.getInstance();
					sl.getObject(rsl.getObjectKey(obj));
					// The static getObjectKey(jndi, obj) is printed after the lookups, so its key
					// can be compared by eye with the one used above.
					System.out.print("  key from getObjectKey(p1,p2) = "+RemoteServiceLocator.getObjectKey(jndi, obj));
				}
				else {
					System.out.print("ServiceLocator Lookup");
					ServiceLocator sl = ServiceLocator.getInstance();
					sl.getObject(obj);
				}

			}
			catch (ServiceLocatorException e) 
			{
				msg = "Failure - " + e.getMessage();
			}
		
			return msg;
		}

}
