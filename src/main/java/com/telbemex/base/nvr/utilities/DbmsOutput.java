/*
 * Carries text that Oracle PL/SQL code writes with dbms_output back into Java over one connection.
 * The constructor prepares three anonymous blocks. enable must run before the server code writes,
 * getOutput drains the server buffer afterwards, and close releases all three statements.
 */
package com.telbemex.base.nvr.utilities;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class DbmsOutput {
	private CallableStatement enable_dbms_output;
	private CallableStatement disable_dbms_output;
	private CallableStatement get_dbms_output;

	public DbmsOutput(Connection conn) throws SQLException {
		enable_dbms_output = conn.prepareCall(
				"BEGIN dbms_output.enable(:1); END;");
		disable_dbms_output = conn.prepareCall(
				"BEGIN dbms_output.disable; END;");
		//
		// Read buffered lines until :maxbytes would be exceeded or no lines remain.
		//
		get_dbms_output = conn.prepareCall(
				  "DECLARE " +
				  "  l_line VARCHAR2(255); " +
				  "  l_done NUMBER; " +
				  "  l_buffer LONG; " +
				  "BEGIN " +
				  "  LOOP " +
				  "    EXIT WHEN LENGTH(l_buffer)+255 > :maxbytes OR l_done = 1; " +
				  "    dbms_output.get_line( l_line, l_done ); " +
				  "    l_buffer := l_buffer || l_line || chr(10); " +
				  "  END LOOP; " +
				  "  :done := l_done; " +
				  "  :buffer := l_buffer; " +
				  "END;"
				);
	}
   public void enable(int size)
	throws SQLException {
		enable_dbms_output.setInt(1, size);
		enable_dbms_output.executeUpdate();
	}

	public void disable()
	throws SQLException {
		disable_dbms_output.executeUpdate();
	}

	public String getOutput() 
	throws SQLException {
		int done = 0;
		StringBuffer returnString = new StringBuffer();

		// Parameters are numbered by where their placeholders appear in the block: 1 is :maxbytes,
		// 2 is :done and 3 is :buffer.
		get_dbms_output.registerOutParameter(2, Types.INTEGER);
		get_dbms_output.registerOutParameter(3, Types.VARCHAR);

		do {
			// Each round takes up to 32000 characters, and the block stops before another
			// 255-character line could pass that, so larger output needs several rounds until
			// :done comes back as 1.
			get_dbms_output.setInt(1, 32000);
			get_dbms_output.executeUpdate();
			returnString.append(get_dbms_output.getString(3));
		} while ((done = get_dbms_output.getInt(2)) != 1);

		return returnString.toString();
	}

	public void close()
	throws SQLException {
		enable_dbms_output.close();
		disable_dbms_output.close();
		get_dbms_output.close();
	}

}
