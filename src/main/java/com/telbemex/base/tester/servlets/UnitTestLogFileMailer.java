/*
 * Serves GET and POST by asking LogFileMailer to mail standard log files, then writes a short HTML
 * page saying whether that worked. Both handlers call the same private method. A
 * LogFileMailerException becomes an error line in the page, and any other Throwable is only
 * written to the servlet log.
 */
package com.telbemex.base.tester.servlets;

import com.telbemex.base.utilities.HTML;
import com.telbemex.base.utilities.LogFileMailer;
import com.telbemex.base.utilities.LogFileMailerException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Simple UnitTest for LogFileMailer
 */
public class UnitTestLogFileMailer extends HttpServlet {
	
	/**
	 * Initialize the servlet
	 */
	public void init() throws ServletException {}
	 
	/**
	 * called when <FORM> method=post
	 */
	public void doPost(
				final HttpServletRequest request,
				final HttpServletResponse response)
				throws ServletException, IOException {
		writeSessionData(request, response);
	}

	
	/**
	 * called when <HREF> is selected
	 */
	public void doGet(
				final HttpServletRequest request,
				final HttpServletResponse response)
				throws ServletException, IOException {
		writeSessionData(request, response);
	}

	
	/**
	 * write out the servlet form
	 */	
	private void writeSessionData(
			final HttpServletRequest request,
			final HttpServletResponse response) 
	{
		final StringBuffer htmlOut= new StringBuffer();

		try {
			htmlOut.append(HTML.tag("html"));
			htmlOut.append(HTML.tag("body"));
			htmlOut.append(HTML.header("Test Service Locator", 2));


			String logs[]= 
				{
					"tenv2X/ti/logs/ti.log",
					"tenv2X/ti/logs/stderr.txt",
					"tenv2X/ti/logs/stdout.txt"
				};

			String addr[]= {"log.recipient@mail.example"};
			LogFileMailer m= new LogFileMailer();
			try {
				// Environment, application, recipients, subject and a message text are passed as
				// fixed values, so request parameters play no part here.
				m.sendStandardLogFiles("penv", "ti", addr, "Standard log files", "Recommend recycle");
				htmlOut.append("Message sent - check inbasket");
			}
			catch (LogFileMailerException e) {
				htmlOut.append("Error:"+e.getMessage());
			}

			
			htmlOut.append(HTML.tagEnd("body"));
			htmlOut.append(HTML.tagEnd("html"));
			PrintWriter out = response.getWriter();
			out.println(htmlOut.toString());
			out.close();
		} catch (Throwable theException) {
			log("Error writing LogFileMailer test response", theException);
		}
	}

}
