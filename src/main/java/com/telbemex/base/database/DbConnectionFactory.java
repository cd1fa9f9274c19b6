/*
 * Builds JDBC Connections for callers, either from credentials read from a security file or from
 * an explicit user and password. Both createDbConnection overloads package the data source name,
 * credentials and the optional JNDI context into a DbUserDataSource and pass it to
 * returnConnection. returnConnection makes sure the shared DbDataSourceFactory singleton exists,
 * looks up the DataSource through it and opens the connection, retrying stale connections. Every
 * failure in that path surfaces as an unchecked DbConnectionException. Any setContext call must
 * come before createDbConnection to take effect.
 */
package com.telbemex.base.database;

import com.ibm.websphere.ce.cm.StaleConnectionException;
import com.ibm.websphere.runtime.ServerName;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * This class establishes a Datasource and DB User and returns a Connection.
 */
public class DbConnectionFactory implements Serializable {
  private static Logger logger =
    Logger.getLogger(DbConnectionFactory.class.getName());

  /**
   * Class-name prefix placed at the start of every error log line and exception message from
   * returnConnection.
   */
  private static String DBConnectionFactoryClassName =
  DbConnectionFactory.class.getName();

  /**
   * JNDI provider URL copied into each DbUserDataSource; null selects the default InitialContext.
   * It only shapes the naming context while no DbDataSourceFactory singleton exists, because
   * getSingleton keeps its first instance.
   */
  private String context = null;

  private Connection dbConnection;

  /**
   * Creates a database Connection using the user from a security file.
   * @param aDataSourceName String WebSphere Datasource Name.
   * @param aSecurityFileName - String name and path of the security file.
   */
  public Connection createDbConnection(String aDataSourceName,
                                    String aSecurityFileName)
     throws SQLException {
    if (logger.isDebugEnabled()){
      logger.debug(" ");
      logger.debug(" Create DB Connection ");
      logger.debug("  Datasource Name -    " + aDataSourceName);
      logger.debug("  Security File Name - " + aSecurityFileName);
      if (getContext() == null){
         logger.debug("  Context is null: will use default. ");
      }
      else{
        logger.debug("  Context - " + getContext());
      }
    }

    // The security file supplies the user and password, which are logged and then used by
    // returnConnection.
    DbUserDataSource dbUserDataSource =
        DbUserDataSourceFactory.create(getContext(),
                                       aDataSourceName,
                                       aSecurityFileName);

    if (logger.isDebugEnabled()){
      logger.debug("  Security File User - " + dbUserDataSource.getUserId());
      logger.debug(" ");
    }

    return returnConnection(dbUserDataSource);

  }
  /**
  Creates a Database Connection with a specified user and password.
  @param aDataSourceName String JNDI/DataSource name.
  @param aUserId String User.
  @param aPassword String Password.
  */
  public Connection createDbConnection(String aDataSourceName,
                                       String aUserId,
                                       String aPassword)
    throws SQLException {

    if (logger.isDebugEnabled()) {
      logger.debug(" ");
      logger.debug(" Create DB Connection ");
      logger.debug("  Datasource Name -    " + aDataSourceName);
      logger.debug("  Security File Name -  Not Specified.");
    }
    DbUserDataSource dbUserDataSource = new DbUserDataSource();
    // The caller's credentials are stored directly, with no security file involved.
    dbUserDataSource.setDbUserDataSource(getContext(),
                                         aDataSourceName,
                                         aUserId,
                                         aPassword);
    if (logger.isDebugEnabled()) {
      logger.debug("  Specified User -     " + dbUserDataSource.getUserId());
      logger.debug(" ");
    }
    return returnConnection(dbUserDataSource);

  }

  /**
   * Returns a database Connection, retrying up to three times on a
   * stale connection.
   * @return Connection Connection object
   * used to return a database connection
   */
  private Connection returnConnection(DbUserDataSource dbUserDataSource) {
    Connection conn = null;
    boolean retry = false;
    int numOfRetries = 0;
    DataSource ds;

    try {

      // Rejects a missing data source name before any JNDI work is attempted.
      if (dbUserDataSource.getDataSource()==null) {
         logger.error(DBConnectionFactoryClassName +
                      ".returnConnection(): " +
                      "Null DataSource Name value. ");
         throw new DbConnectionException(DBConnectionFactoryClassName +
                                        ".returnConnection(): " +
                                         "Null DataSource Name value. ");
      }

      // Insure Singleton has been created.
      DbDataSourceFactory.getSingleton(dbUserDataSource);

      // Names outside "java:comp" come from the factory cache after their first lookup. A null
      // result means no InitialContext existed or the lookup raised a NamingException.
      ds = DbDataSourceFactory.lookupHome(dbUserDataSource.getDataSource());

      if (ds==null) {
        logger.error(DBConnectionFactoryClassName +
                     ".returnConnection():Lookup failed for DataSource [" +
                     dbUserDataSource.getDataSource() +
                     "] -- Ensure JDBC DataSource has been defined to " +
                     "WebSphere. ");
        throw new DbConnectionException(DBConnectionFactoryClassName +
                     ".returnConnection():Lookup failed for DataSource [" +
                     dbUserDataSource.getDataSource() +
                     "] -- Ensure JDBC DataSource has been defined to " +
                     "WebSphere. ");
      }

      do {
        try {
          // With no user id the no-argument getConnection is used, so the DataSource's own
          // configured authentication applies.
          if (dbUserDataSource.getUserId() == null) {
            conn = ds.getConnection();
            retry = false;
          }
          else {
            conn = ds.getConnection(dbUserDataSource.getUserId(),
                                    dbUserDataSource.getPassword());
            retry = false;
          }

        } catch (StaleConnectionException sce) {
          // The counter starts at 0 and is checked before it is incremented, so stale failures at
          // counts 0, 1 and 2 retry and the fourth consecutive one throws: at most four attempts
          // in all.
          if (numOfRetries >= 3){
            retry = false;
            logger.error(DBConnectionFactoryClassName +
                  ".returnConnection():StaleConnectionException has occured. "+
                  "Message: " + sce.getMessage(), sce);
            sce.printStackTrace();
            throw new DbConnectionException(sce);
          }
          // Setting retry keeps the do-while running. Each successful getConnection clears it,
          // which ends the loop.
          retry = true;
          numOfRetries = numOfRetries + 1;

        } catch (SQLException e) {
          // Other SQL errors are not retried and fail on the first attempt.
          retry = false;
          logger.error(DBConnectionFactoryClassName +
                       ".returnConnection():SQLException has occured. "+
                       "Message: " + e.getMessage(), e);
          e.printStackTrace();
          throw new DbConnectionException(e);
        }

      } while (retry);

    } catch (Throwable e) {
      // Any exception thrown inside the try, including each DbConnectionException built above,
      // reaches this handler and is wrapped in a further DbConnectionException, so it is also
      // logged twice.
      logger.error(DBConnectionFactoryClassName +
                   ".returnConnection():Throwable Exception/Error has " +
                   "occured. Message: " + e.getMessage(), e);
      e.printStackTrace();
      throw new DbConnectionException(e);

    }

    // The loop only ends without an exception right after a getConnection call, so conn holds that
    // call's result.
    return conn;
  }

  /**
  Sets the Connection and logs that this deprecated method was used.
  @param newDbConnection Connection Connection Object.
  *@deprecated
  */
  private void setDbConnection(Connection newDbConnection) {
    if (logger.isInfoEnabled()){
      logger.info("Applid ["+ServerName.getFullName()+
                  "] using deprecated Method");
    }
    // dbConnection is assigned only here and is never read by returnConnection.
    dbConnection = newDbConnection;
  }

  public String getContext() {
    return context;
  }

  /**
   * Affects only connections created after this call, and only while no DbDataSourceFactory
   * singleton exists.
   */
  public void setContext(String newContext) {
    if (logger.isDebugEnabled()){
      logger.debug("Context is set to new value of [" + newContext + "]");
    }
    this.context = newContext;
  }

}
