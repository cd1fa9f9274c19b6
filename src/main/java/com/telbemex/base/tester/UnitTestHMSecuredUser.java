/*
 * Creates a secured user through the factory, prints each of its roles, and reports an
 * HMUserException with a stack trace and a failure banner.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserException;

public class UnitTestHMSecuredUser {
  //############################ static method ############################
  public static void main (String args[]){
    // turn on logger 
    org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();
    // Root logging goes at DEBUG level to standard output, each line stamped with date and logger
    // name, so log output from the security classes appears beside the test's own lines.
    logger.setLevel( org.apache.log4j.Level.DEBUG );
    org.apache.log4j.Layout layout = new org.apache.log4j.PatternLayout( "%d{yyyyMMdd-HH:mm:ss} %c- %m%n" );
    logger.addAppender( new org.apache.log4j.ConsoleAppender( layout, "System.out" ) );

    HMSecuredUser user = null;
    HMSecuredUser user2 = null;
	try {
	  System.out.println( " *** test case 20 started *** " );
      user = HMSecuredUserFactory.create ("testuser");
      String role = "cn=TESTGROUP, ou=groups, ou=internet, dc=corp,dc=example";
      String[] userRoles = user.getRoles();
      // Only HMUserException is caught, so a null roles array would throw here and end the run.
      for ( int i = 0; i < userRoles.length; i++ ) {
    	System.out.println( "User role[" + userRoles[i] + "]." );
      }
    }  catch (HMUserException e ) {
        e.printStackTrace();
        System.out.println( " !!! test case 20 failed !!! " );
      }

  }


}
