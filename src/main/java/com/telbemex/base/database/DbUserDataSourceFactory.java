package com.telbemex.base.database;

import java.util.Hashtable;

/**
 * Factory pattern implementation for retrieving and caching {@link DbUserDataSource} implementations.
 * 
 */
public class DbUserDataSourceFactory {

	private static Hashtable dbUserDataSourceCache = null;
	static {
		dbUserDataSourceCache = new Hashtable(25);
	}

	/**
	 * Public API factory method - creates the actual instance.
	 * 
	 * 
	 */
	public static DbUserDataSource create(String aDataSourceName, String aSecurityFileName) {

		DbUserDataSource aDbUserDataSource = null;

		//Use the other create method with a null WebSphere Context value
		aDbUserDataSource = create(null, aDataSourceName, aSecurityFileName);

		return aDbUserDataSource;
	}

	/**
	 * Method for clients that need to provide a specific WebSphere Context in order to successfully
	 * locate their datasource.
	 * 
	 * 
	 */
	public static DbUserDataSource create(String context, String aDataSourceName,
			String aSecurityFileName) {

		DbUserDataSource aDbUserDataSource = null;

		// Example: " jdbc/App " and "app.sec" give the key "jdbc/App##app.sec". The context is not
		// part of the key, so a later call with another context gets the instance built with the
		// first. A null data source name throws NullPointerException.
		String cacheKey = aDataSourceName.trim() + "##" + aSecurityFileName;

		aDbUserDataSource = (DbUserDataSource) dbUserDataSourceCache.get(cacheKey);

		//If we do not find it create it and then put it in the cache
		if (aDbUserDataSource == null) {
			aDbUserDataSource = new DbUserDataSource();
			// If this throws, nothing is cached and the next call tries again. Cached entries are
			// never removed.
			aDbUserDataSource.setDbUserDataSource(context, aDataSourceName, aSecurityFileName);

			//Cache the new instance
			dbUserDataSourceCache.put(cacheKey, aDbUserDataSource);
		}

		return aDbUserDataSource;
	}


}
