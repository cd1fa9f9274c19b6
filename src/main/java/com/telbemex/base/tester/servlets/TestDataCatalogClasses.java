/*
 * Answers both GET and POST by reading the catalog description of one DB2 table and returning it
 * as an HTML page. A JDBC connection comes from DbConnectionFactory, and DBTableCreationFactory
 * turns table name, owner, index and connection into a DBTable. The page lists the table's
 * generated SQL pieces, then its primary keys, then every column with its attributes. The
 * connection is closed in the finally block whether or not the build succeeds.
 */
package com.telbemex.base.tester.servlets;

import com.telbemex.base.database.DbConnectionFactory;
import com.telbemex.base.database.catalog.DBColumn;
import com.telbemex.base.database.catalog.DBTable;
import com.telbemex.base.database.catalog.DBTableCreationFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * servlet to test data catalog classes
 */
public class TestDataCatalogClasses extends HttpServlet {
	/**
	 * Process the HTTP Get request
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doEither(req, resp);
	}

	/**
	 * Process the HTTP Post request
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doEither(req, resp);
	}
	/**
	 * Process either HTTP request
	 */
	public void doEither(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		Connection conn=null;
		String tbl= req.getParameter("tableName");
		String own= req.getParameter("tableOwner");
		String idx= req.getParameter("tableIndex");
		// The request values read above are overwritten here, so the parameters have no effect on
		// which table is described.
		own="DB2TEST";
		tbl="T453ACAR";
		idx="I453CARC";
		// The second assignments win, so tbl is T453ACAV and idx is I453CAVC when the factory is
		// called.
		tbl="T453ACAV";
		idx="I453CAVC";		
		String file="ZIP_DB2_INQ.properties";
		String file2="jdbc/db2_generic";
		DbConnectionFactory dbcf= new DbConnectionFactory();
		StringBuffer sb= new StringBuffer();		
		try {
			// The first argument is a JNDI name and the second a properties file; both are passed
			// as fixed strings.
			conn=dbcf.createDbConnection(file2, file);		
			DBTable table= DBTableCreationFactory.getDB2Table(tbl, own, idx, conn);
			sb.append("<b>Name:</b> "+table.getName()+"<br><br>");
			sb.append("<b>Owner:</b> "+table.getOwner()+" <br>");
			sb.append("<b>Has Maintenance Timestamp: </b>"+table.hasMaintenancedate()+"<br><br>");
			sb.append("<b>getColumnList:</b>"		+ table.getColumnList()+"<br><br>");
			sb.append("<b>getColumnSetList:</b>"	+ table.getColumnSetList()+"<br><br>");
			sb.append("<b>getDeleteStatement:</b>"	+ table.getDeleteStatement()+"<br><br>");
			sb.append("<b>getInsertStatement:</b>"	+ table.getInsertStatement()+"<br><br>");
			sb.append("<b>getInsertQuestionMarks:</b>"	+ table.getInsertQuestionMarks()+"<br><br>");
			sb.append("<b>getMaintenanceDateWhere:</b>"	+ table.getMaintenanceDateWhere()+"<br><br>");
			sb.append("<b>getPrimaryKeyWhere:</b>"	+ table.getPrimaryKeyWhere()+"<br><br>");
			sb.append("<b>getRemark:</b>"	+ table.getRemark()+"<br><br>");
			sb.append("<b>getSelectStatement:</b>"	+ table.getSelectStatement()+"<br><br>");
			sb.append("<b>getUpdateStatement:</b>"	+ table.getUpdateStatement()+"<br><br>");
			sb.append("<b>getPrimaryKeyColumns:</b>"+ table.getPrimaryKeyColumns()+"<br><br>");
			sb.append("<b>getNonPrimaryKeyColumns:</b>"+ table.getNonPrimaryKeyColumns()+"<br><br>");
			sb.append("<b>getTotalColumns:</b>"+ table.getTotalColumns()+"<hr><br><br>");
			
			// Primary keys are listed first and then every column, so key columns appear in both
			// sections.
			DBColumn[] cols= table.getPrimaryKeys();
			for(int i=0; i<cols.length; i++) {
				DBColumn col=cols[i];
				sb.append("<b>Prmary Key:</b>"+col.getName()+"<br>");
			}

			sb.append("<hr>");
			cols= table.getColumns();

			for(int i=0; i<cols.length; i++) {
				DBColumn col=cols[i];
				sb.append("<b>getName:</b>"		+ col.getName()+" ");
				sb.append(" <b>isTimestamp:</b> " + col.isMaintenanceDate()+"<br>");
				sb.append("<b>getDataType:</b>"		+ col.getDataType()+"&nbsp;&nbsp;");
				sb.append("<b>getLength:</b>"		+ col.getLength()+"&nbsp;&nbsp;");
				sb.append("<b>getScale:</b>"		+ col.getScale()+"&nbsp;&nbsp;");
				sb.append("<b>getOrder:</b>"		+ col.getOrder()+"&nbsp;&nbsp;");
				sb.append("<b>getNullable:</b>"		+ col.getNullable()+"&nbsp;&nbsp;");
				sb.append("<b>getJavaMethodName:</b>"+ col.getJavaMethodName()+"&nbsp;&nbsp;");
				sb.append("<b>getJavaName:</b>"		+ col.getJavaName()+"&nbsp;&nbsp;");
				// getJDBCType is given the column's own data type, so the column type is shown
				// converted to its JDBC form.
				sb.append("<b>getJDBCType:</b>"		+ col.getJDBCType(col.getDataType())+"<hr><br><br>");
			}
			// The page is sent only after all of it is built, so a SQLException thrown partway
			// through sends no partial output.
			resp.getOutputStream().println(sb.toString());
			resp.getOutputStream().close();
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		finally {
			// A failure while closing is printed and not rethrown, so it cannot replace an
			// exception already thrown from the try block.
			try {
				if (conn != null) {
					conn.close();
				}
			}
			catch (SQLException e1) {
				e1.printStackTrace();
			}		
		}
	}
}
