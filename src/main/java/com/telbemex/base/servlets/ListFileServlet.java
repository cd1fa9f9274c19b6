package com.telbemex.base.servlets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ListFileServlet is responsible for displaying the contents of a named file.
 */
public class ListFileServlet extends HttpServlet {
	/**
	 * Process the HTTP Get request.
	 * @param request Object that encapsulates the request to the servlet
	 * @param response Object that encapsulates the response from the servlet
	 * @throws javax.servlet.ServletException The servlet engine or one of it's delegates has thrown an error. Check the root cause
	 *                to obtain more info about the specific error.
	 * @throws java.io.IOException An I/O error occurred with the input or output from the servlet.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		performTask(request, response);
	}

	/**
	 * Process the HTTP Post request.
	 * @param request Object that encapsulates the request to the servlet
	 * @param response Object that encapsulates the response from the servlet
	 * @throws javax.servlet.ServletException The servlet engine or one of it's delegates has thrown an error. Check the root cause
	 *                to obtain more info about the specific error.
	 * @throws java.io.IOException An I/O error occurred with the input or output from the servlet.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		performTask(request, response);
	}

	/**
	 * Provides a description of the servlet
	 */
	public String getServletInfo() {
		return super.getServletInfo();
	}

	/**
	 * Called by servlet engine at startup time
	 */
	public void init() {
	}

	/**
	 * Process the HTTP request.
	 * @param req Object that encapsulates the request to the servlet.
	 * @param res Object that encapsulates the response from the servlet.
	 * @throws java.io.IOException An I/O error occurred with the input or output from the servlet.
	 */
	public void performTask(HttpServletRequest req, HttpServletResponse res) throws IOException {

		ServletOutputStream out = res.getOutputStream();
		String              file     = req.getParameter("file");

		try {
			res.setContentType("text/html");
			out.println("<html>");
			out.println("<title> File Listings for: " + escapeHtml(file) + "</title>");
			out.println("<h1>File Listings for: " + escapeHtml(file) + "</h1>");
			out.println("<HR>");
			out.println("<BODY>");			

			if ((file!=null) && file.length() > 0) {				
				BufferedReader br = new BufferedReader(new FileReader(file));
				try {
					String s = br.readLine();
					if( s == null) {
						out.println("<BR> No data in file!!</BR>");
					}					
					while (s != null) {
						out.println("<BR> " + s + " </BR>");
						s = br.readLine();
					}
				} finally {
					br.close();
				}
			} else {
				out.println("<BR> No file parameter was specified when the servlet was invoked! </BR>");
			}
		} 
		catch (java.lang.SecurityException e) {
			out.println("<BR> Permission Denied to file: " + escapeHtml(file) + " </BR>");
		} 
		catch (Exception e) {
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
