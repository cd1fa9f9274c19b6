package com.telbemex.base.database;

import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * DbUserDataSource is an containing class for all the values necessary to obtain a
 * javax.sql.DataSource and optionally connect to a database using the connection information
 * stored in a security file.
 * 
 */
public class DbUserDataSource extends DbUser implements Serializable {
	/** Enable logging */
	private static Logger logger = Logger.getLogger(DbUserDataSource.class.getName());
	private String context;
	private String dataSource;
	private String initialWebSphereContext;

	public String getContext() {
		return context;
	}

	public String getDataSource() {
		return dataSource;
	}


	/**
	 * Returns the initial context factory from the system properties, defaulting to the WebSphere
	 * factory when none is set.
	 */
	public String getInitialWebSphereContext() {


		try {
			// Re-read on every call and written back to the field, replacing any value given to
			// setInitialWebSphereContext.
			initialWebSphereContext = System.getProperty("java.naming.factory.initial");

			if (initialWebSphereContext == null || initialWebSphereContext.length() == 0) {
				logger
						.debug("DbUserDataSource:getInitialWebSphereContext(): Defaulting Context to com.ibm.websphere.naming.WsnInitialContextFactory");
				initialWebSphereContext = new String(
						"com.ibm.websphere.naming.WsnInitialContextFactory");
			}
		} catch (Exception e) {
			// System.getProperty throws SecurityException when a security manager denies access.
			// That and any other error fall back to the same default.
			logger.debug(
					"DbUserDataSource:getInitialWebSphereContext():Exception has occured.  Message:"
							+ e.getMessage(), e);

			logger
					.debug("DbUserDataSource:getInitialWebSphereContext() Will ignore exception and default Context to com.ibm.websphere.naming.WsnInitialContextFactory");
			initialWebSphereContext = new String(
					"com.ibm.websphere.naming.WsnInitialContextFactory");

		}

		return initialWebSphereContext;
	}

	public void setContext(String string) {
		context = string;
	}

	public void setDataSource(String string) {
		dataSource = string;
	}

	/**
	 * Generic method - not intended for general use. Sets the context, datasource and obtains the
	 * userId and password from the applicationFileName file.
	 * 
	 * @param sContext
	 * @param sDataSource
	 * @param sApplicationFileName
	 * @throws DbConnectionException if the security file cannot be read
	 */
	public void setDbUserDataSource(String sContext, String sDataSource,
			String sApplicationFileName) {
		// Context and data source are set before the file is read, so on failure the object keeps
		// them but gets no credentials.
		setContext(sContext);
		setDataSource(sDataSource);

		try {
			HMSecurityFile hmsf = new HMSecurityFile(sApplicationFileName);

			logger.debug("  Security File Full Path - " + hmsf.getFullFilename());
			setUserId(hmsf.getLogonId());
			setPassword(hmsf.getPassword());

		} catch (HMSecurityFileException e) {
			logger
					.error("DbUserDataSource.setDbUserDataSource():HMSecurityFileException has occured. Application security Filename is ["
							+ sApplicationFileName + "]. Message: " + e.getMessage(), e);
			e.printStackTrace();

			// No throws clause is declared, so DbConnectionException is unchecked and reaches
			// callers that do not catch it.
			throw new DbConnectionException(e);


		}

	}


	/**
	 * Takes the credentials directly; no security file is read.
	 */
	public void setDbUserDataSource(String newContext, String newDataSource, String newUserId,
			String newPassword) {
		setContext(newContext);
		setDataSource(newDataSource);
		setUserId(newUserId);
		setPassword(newPassword);
	}

	public void setInitialWebSphereContext(String string) {
		initialWebSphereContext = string;
	}
}
