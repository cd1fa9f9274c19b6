/*
 * Serves GET and POST by opening a JDBC connection and reading values from the EDI.TPR$TPR_ID
 * sequence built by OracleSequenceFactory. The results go into an HTML page. The connection must
 * be given to the Sequence before getNext or getCurrent is called. The finally block closes the
 * connection on every path.
 */
package com.telbemex.base.tester.servlets;

import com.telbemex.base.database.DbConnectionFactory;
import com.telbemex.base.utilities.HTML;
import com.telbemex.base.utilities.OracleSequenceFactory;
import com.telbemex.base.utilities.Sequence;
import com.telbemex.base.utilities.SequenceException;
import com.telbemex.base.utilities.SequenceFactoryInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a Unit test for the Oracle Sequence Factory
 * 
 */
public class UnitTestOracleSequenceFactory extends HttpServlet {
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
		final HttpServletResponse response){
		// getSession creates a session if the request has none; the returned session is not used.
		request.getSession();
		Connection c=null;
		try {
			DbConnectionFactory df= new DbConnectionFactory();
			c=df.createDbConnection("jdbc/oracle_b2b", "B2B_ORACLE_INQ.properties");		
				
			SequenceFactoryInterface sf= new OracleSequenceFactory();
			Sequence s1= sf.createSequence("EDI.TPR$TPR_ID");
			// The Sequence has no connection of its own, so it reads through the one opened above.
			s1.setConnection(c);
			final StringBuffer htmlOut = new StringBuffer();
			htmlOut.append(HTML.tag("html"));
			htmlOut.append(HTML.tag("body"));
			htmlOut.append(HTML.header("Test Seq EDI.TPR$TPR_ID", 2));
			htmlOut.append(HTML.tag("br"));
			htmlOut.append(HTML.bold("Object to LookUp:"));
			try {
				htmlOut.append(HTML.tag("br"));
				// Ten getNext calls followed by getCurrent let the page show a run of values and
				// the value the sequence reports as current after them.
				for(int x=0; x<10; x++) {
					htmlOut.append("s1 next = " + s1.getNext());
					htmlOut.append(HTML.tag("br"));
				}
				htmlOut.append("s1 current = " + s1.getCurrent());
				htmlOut.append(HTML.tag("br"));
			} catch (SequenceException e) {
				htmlOut.append("Error = " + e.getMessage());
			}
			htmlOut.append(HTML.tagEnd("body"));
			htmlOut.append(HTML.tagEnd("html"));
			PrintWriter out = response.getWriter();
			out.println(htmlOut.toString());
			out.close();
		} catch (Throwable theException) {
			log("Error writing OracleSequenceFactory test response", theException);
		}
		finally
		{
			// Close failures are swallowed, and the message prints only when close succeeds.
			if(c != null)
			{
				try{
					c.close();
					System.out.print("connection closed");
				}catch(SQLException e){}
			}
		}
	  }
}
