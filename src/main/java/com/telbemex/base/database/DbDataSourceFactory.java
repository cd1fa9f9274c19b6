package com.telbemex.base.database;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * This Factory class creates WebSphere DB Datasource objects and
 * keeps cache of created Datasources.
 */
public class DbDataSourceFactory {
  private static Logger logger =
    Logger.getLogger(DbDataSourceFactory.class.getName());

  /**
   * Created once, by the first getSingleton call. That caller's context and data source decide the
   * InitialContext for every later lookup.
   */
  private static DbDataSourceFactory singleton = null;
  
  private static Hashtable dsCache = null;
  private static InitialContext _initContext = null;
  private static String JNDI_LOCAL_NAMESPACE_PERFIX = "java:comp";
  
  private static DbUserDataSource dbUserDataSource;
  

static {
	dsCache = new Hashtable(25);
}

private DbDataSourceFactory(DbUserDataSource aDbUserDataSource 
                    ) throws Throwable {
  setDbUserDataSource(aDbUserDataSource);
  _initContext = getInitContext();
  
} 


public static DbUserDataSource getDbUserDataSource() {
	return dbUserDataSource;
}


private static InitialContext getInitContext() {

InitialContext newInitialContext = null;
Properties namingProps = null;

  try {
    // Null context gives the default InitialContext. Otherwise the context is used as the provider
    // URL, with getInitialWebSphereContext() as the factory.
    if (getDbUserDataSource().getContext() == null) {
      newInitialContext = new InitialContext();
    } else {

      namingProps = new Properties();
      namingProps.put(javax.naming.Context.PROVIDER_URL,
                      getDbUserDataSource().getContext());

      namingProps.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
                      getDbUserDataSource().getInitialWebSphereContext());

      //Instantiate a naming context with specified env details.
      newInitialContext = new InitialContext(namingProps);

     }
  }
  catch (NamingException e) {
    logger.error(
                 "DbDataSourceFactory.getInitContext():NamingException: " +
                 "Message: " + e.getMessage(),e);
    e.printStackTrace();
    // On failure the constructor throws and singleton stays null, so the next getSingleton call
    // tries again.
    throw new DbConnectionException(e);
  }
  return newInitialContext;
}

  /**
   * returns a singleton Datasource Factory. If the singleton has not been
   * created it is created at this time.
   *
   * @throws Throwable
   */
  public static synchronized DbDataSourceFactory getSingleton(
        DbUserDataSource aDbUserDataSource
        ) throws Throwable {

    if (singleton == null) {
      singleton = new DbDataSourceFactory(aDbUserDataSource);
    }
    return singleton;
  }

  /**
   * Looks up a DataSource by JNDI name. Names outside the local
   * "java:comp" namespace are cached, so their lookup is only performed
   * once for each DataSource.
   *
   * @param aDatasourceName String JNDI name of the DataSource.
   */
  public static DataSource lookupHome(String aDatasourceName) {

    //try cache unless its for local scope (EJB on the same appserver as client)
    if(!aDatasourceName.toLowerCase().trim().startsWith(JNDI_LOCAL_NAMESPACE_PERFIX)){
	   // Names starting with "java:comp" (ignoring case and surrounding spaces) are never cached
	   // and are looked up every time. The key is the untrimmed name, so " jdbc/A" and "jdbc/A"
	   // get separate entries.
	   DataSource ds = (DataSource) dsCache.get(aDatasourceName);
	  if (ds != null){
		return ds;
      }
    }
    
    // Still null when no singleton has been created, in which case callers get null.
    if(_initContext == null) {
      logger.debug("DbDataSourceFactory.lookupHome(): "+
                   "Unable to obtain InitialContext. "+
                   "Returning Null DataSource Object for jndiName " +
                   "[" + aDatasourceName + "]. ");
      return null;
    }

	    DataSource ds;
	    
	    try {
	      ds = (DataSource) _initContext.lookup(aDatasourceName);
	      if(!aDatasourceName.toLowerCase().trim().startsWith(JNDI_LOCAL_NAMESPACE_PERFIX)){
		      DbDataSourceFactory.addJNDINameToCache(aDatasourceName,ds);
	      }
	    }
	    
	    catch (NamingException ne) {
	      logger.warn(
	                   "DbDataSourceFactory.lookupHome():NamingException " +
	                   "has occured for jndiName [" + aDatasourceName
	                   + "]:  Message: " + ne.getMessage());
	      ne.printStackTrace();
	      // A failed lookup is not cached, so the next call retries the lookup.
	      ds = null;
	    }
	  
    
    return ds;
  }
  /**
   * @param newDbUserDataSource The dbUserDataSource to set.
   */
  public static void setDbUserDataSource(DbUserDataSource newDbUserDataSource) {
    dbUserDataSource = newDbUserDataSource;
  }
  public static synchronized void addJNDINameToCache(String jndiName, DataSource ds)
  {
	  // Two threads may look up the same name at once. The later put replaces the earlier entry.
	  dsCache.put(jndiName, ds);
  }
}
