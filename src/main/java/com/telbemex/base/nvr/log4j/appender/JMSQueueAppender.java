/*
 * Log4j appender that sends each formatted logging event as a JMS text message to the log queue
 * found through ServiceLocator. Every append opens its own connection and non-transacted session,
 * sends one message and closes both. Nothing is held between events, which is why close has
 * nothing to release.
 */
package com.telbemex.base.nvr.log4j.appender;

import com.telbemex.base.nvr.locator.ServiceLocator;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class JMSQueueAppender extends AppenderSkeleton
{
  public void close()
  {
  }

  public boolean requiresLayout()
  {
    return true;
  }

  protected void append( LoggingEvent event )
  {
    ServiceLocator locator = new ServiceLocator();
    QueueSession queueSession = null;
    QueueConnection queueConnection = null;
    try
    {
      QueueConnectionFactory queueFactory =
          locator.getLogConnectionFactory();
      queueConnection = queueFactory.createQueueConnection();
      // 1 is Session.AUTO_ACKNOWLEDGE; with transacted set to false, the send takes effect without
      // a commit.
      queueSession = queueConnection.createQueueSession( false, 1 );
      Queue queue = locator.getLogQueue();
      QueueSender queueSender = queueSession.createSender( queue );
      TextMessage msg = queueSession.createTextMessage();
      // requiresLayout returns true, so log4j expects a layout to be configured, and that layout
      // turns the event into the message text.
      msg.setText( this.getLayout().format( event ) );
      queueSender.send( msg );
    }
    catch( JMSException jmse )
    {
      // A JMS failure is printed to standard error instead of being propagated to the code that
      // logged the event.
      jmse.printStackTrace( System.err );
    }
    finally
    {
      // The session closes before the connection, each in its own try, so a failure closing the
      // session still lets the connection close.
      if( queueSession != null )
      {
        try
        {
          queueSession.close();
        }
        catch( JMSException e )
        {
          System.out
          .println( "There was an error closing the session" );
          e.printStackTrace();
        }
      }
      if( queueConnection != null )
      {
        try
        {
          queueConnection.close();
        }
        catch( JMSException e )
        {
          System.out
          .println( "There was an error closing the connection" );
          e.printStackTrace();
        }
      }
    }
  }
}
