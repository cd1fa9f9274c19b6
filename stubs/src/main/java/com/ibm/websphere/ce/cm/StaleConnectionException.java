// Stand-in for WebSphere's com.ibm.websphere.ce.cm.StaleConnectionException: the SQLException an
// application server's connection pool throws for a connection that is no longer good.
package com.ibm.websphere.ce.cm;

import java.sql.SQLException;

public class StaleConnectionException extends SQLException {

	private static final long serialVersionUID = 1L;

	public StaleConnectionException(String reason) {
		super(reason);
	}
}
