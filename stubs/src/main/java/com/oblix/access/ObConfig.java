// Stand-in for the Oblix Access Server SDK configuration com.oblix.access.ObConfig: initialize
// (with an install directory that must exist), configuration items, versions and shutdown. The
// sessions it serves live in the in-memory store com.oblix.standin.ObStore, no Access Server.
package com.oblix.access;

import java.io.File;

import org.apache.log4j.Logger;

public class ObConfig {

	private static Logger logger = Logger.getLogger(ObConfig.class.getName());

	private static boolean initialized = false;

	public static void initialize() throws ObAccessException {
		initialized = true;
		logger.debug("Access SDK stand-in initialized.");
	}

	public static void initialize(String installDir) throws ObAccessException {
		if (installDir == null || !new File(installDir).isDirectory()) {
			throw new ObAccessException("Access SDK install directory not found: " + installDir);
		}
		initialize();
	}

	static void checkInitialized() throws ObAccessException {
		if (!initialized) {
			throw new ObAccessException("Access SDK not initialized");
		}
	}

	/**
	 * A configuration item: the system property "ObConfig." + name.
	 *
	 * @throws ObAccessException when the SDK is not initialized or the item is not set
	 */
	public static String getItem(String name) throws ObAccessException {
		checkInitialized();
		String value = System.getProperty("ObConfig." + name);
		if (value == null) {
			throw new ObAccessException("No configuration item " + name);
		}
		return value;
	}

	public static String getNAPVersion() {
		return "stand-in";
	}

	public static String getSDKVersion() {
		return "stand-in";
	}

	public static void shutdown() {
		initialized = false;
	}
}
