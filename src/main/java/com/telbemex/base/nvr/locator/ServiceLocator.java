/*
 * Looks up JNDI resources by indirect names: each method reads a property from the Environment
 * cache and uses its value as the lookup name. EJB homes are resolved through a fresh
 * InitialContext that is closed after each lookup. The log queue and its connection factory go
 * through the base ServiceLocator singleton instead, with the property key chosen by Configurator
 * from a fixed key and the KANA_VERSION property.
 */
package com.telbemex.base.nvr.locator;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.configuration.Configurator;
import com.telbemex.base.servicelocator.ServiceLocatorException;

import java.io.Serializable;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class ServiceLocator implements Serializable
{
  /**
   * Static, yet set again by every constructor call, so all instances share one logger.
   */
  private static Logger log;

  public ServiceLocator()
  {
    log = Logger.getLogger( getClass().getName() );
  }

  public Object getEJBLocalHome( String HomeName )
         throws ServiceLocatorException
  {
    Object home = null;
    try
    {
      Environment lEnvironment = Environment.getInstance();

      Context ctx = new InitialContext();
      try
      {
        // HomeName is a property key, not a JNDI name; the property's value is the name that gets
        // looked up.
        home = ctx.lookup( lEnvironment.getProperty( HomeName ) );
      }
      finally
      {
        // Closing in finally releases the context even when lookup fails; a NamingException from
        // either step is rethrown as ServiceLocatorException.
        ctx.close();
      }
    }
    catch( NamingException e )
    {
      throw new ServiceLocatorException( e );
    }
    return home;
  }

  public QueueConnectionFactory getLogConnectionFactory()
  {
    QueueConnectionFactory queueConnectionFactory = null;
    try
    {
      Environment lEnvironment = Environment.getInstance();
      // Configurator resolves JMS_LOG_QCF together with the KANA_VERSION property to a property
      // key, and that key's Environment value is the JNDI name passed to the base locator.
      queueConnectionFactory = com.telbemex.base.servicelocator.ServiceLocator
                               .getInstance().getQueueConnectionFactory( 
          lEnvironment.getProperty( Configurator.getString( "JMS_LOG_QCF",
          lEnvironment.getProperty( "KANA_VERSION" ) ) ) );
    }
    catch( ServiceLocatorException e )
    {
      // Lookup failures are printed, not thrown, so callers get null and must check for it.
      e.printStackTrace();
    }
    return queueConnectionFactory;
  }

  public Queue getLogQueue()
  {
    Queue queue = null;
    try
    {
      Environment lEnvironment = Environment.getInstance();
      queue = com.telbemex.base.servicelocator.ServiceLocator
               .getInstance().getQueue( 
          lEnvironment.getProperty( Configurator.getString( "JMS_LOG_Q",
          lEnvironment.getProperty( "KANA_VERSION" ) ) ) );
    }
    catch( ServiceLocatorException e )
    {
      e.printStackTrace();
    }
    return queue;
  }

}
