/*
 * Holds the logger class that MessageProxy sends to, in one process-wide instance. The map starts
 * empty. load or reload reads the LOGGER_CLASSES property from Environment and loads that single
 * class name through the thread's context class loader. It then swaps in a map with two entries:
 * LOGGER_NAME mapped to the name, and the name mapped to the Class.
 */
package com.telbemex.base.kana.logging.cache;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.exception.ApiException;

import java.util.Hashtable;

public class LogCache {

	private static volatile LogCache instance;
	private static Hashtable loggers;

	private LogCache() {

		initialize();
	}

	public static LogCache getInstance() {
		// Creation is double-checked and locked on the LogCache Class object.
		if (instance == null) {
			synchronized (LogCache.class) {
				if (instance == null) {
					instance = new LogCache();
				}
			}
		}
		return instance;
	}

	private void initialize() {
		try {
			loggers = new Hashtable(10, 10.0F);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void load(String applicationId) throws ApiException {
		try {
			Environment environment = Environment.getInstance();
			String components = environment.getProperty("LOGGER_CLASSES");
			// If the property is null, equals throws, and the exception is printed and rethrown
			// wrapped in ApiException. A class that cannot be loaded yields an empty map here,
			// which empties the cache.
			if (!components.equals("")) {
				loggers = loadClass(components);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApiException(ex);
		}
	}

	public void reload(String applicationId) throws ApiException {
		Hashtable holdLoggersHash = loggers;
		try {
			Environment environment = Environment.getInstance();
			String components = environment.getProperty("LOGGER_CLASSES");
			if (!components.equals("")) {
				Hashtable loadedLoggers = loadClass(components);
				// Unlike load, reload keeps the current map when the class cannot be loaded, and
				// it restores that map if an exception is thrown.
				if (!loadedLoggers.isEmpty()) {
					loggers = loadedLoggers;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			loggers = holdLoggersHash;
			throw new ApiException(ex);
		}
		holdLoggersHash = null;
	}
	
	// Get the loggers object
	public synchronized Hashtable getLoggers() {
		return loggers;
	}
	
	public Hashtable loadClass(String component) {
		Hashtable loggers = new Hashtable(10, 10.0F);
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		Class user_class;
		try {
			user_class = classLoader.loadClass(component);
			loggers.put("LOGGER_NAME", component);
			loggers.put(component, user_class);
		} catch (ClassNotFoundException e1) {			
			e1.printStackTrace();
		} 
		return loggers;
	}

}
