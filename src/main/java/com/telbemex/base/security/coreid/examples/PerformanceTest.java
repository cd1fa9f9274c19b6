/*
 * Times two ways of reading a user's mail attribute, each repeated ten times: first by
 * constructing an HMDSUser directly from a user id, then by getting an HMSecuredUser from
 * HMSecuredUserFactory and reading through its user attributes. The root logger is set to DEBUG
 * with console output first, so each lookup logs its mail value with a millisecond timestamp. Each
 * phase sets the DS_LDAP_INSTANCE system property before every lookup and measures wall-clock time
 * around its whole loop. A failed lookup prints its stack trace and the loop carries on, so
 * failures are counted in the timing.
 */
package com.telbemex.base.security.coreid.examples;

import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * This class tests the performance of the HMDSUser and HMOblixUser.
 *
 */
public class PerformanceTest {

	public static void main(String[] args) throws Throwable {

			Logger logger = Logger.getRootLogger();
			logger.setLevel(Level.DEBUG);
			Layout	 layout = new PatternLayout("%d{yyyyMMdd-HH:mm:ss:SSS} %m%n");
			logger.addAppender(new ConsoleAppender(layout, "System.out"));
			
			String uid1 = "usr0001";
			String uid2 = "Jane Q Tester";
			
			
			logger.info("******************************");
			logger.info("***  Start HMDSUser Test  ****");
			logger.info("******************************");

			
			Calendar cal = new GregorianCalendar();
			long startTime = cal.getTimeInMillis();
			long endTime;
			
			// Both averages divide by this count, and integer division truncates: 1234 ms over 10
			// calls logs 123.
			int nbrOfTest = 10;	

			for (int i = 0; i < nbrOfTest; i++) {
				try {
					System.setProperty ("DS_LDAP_INSTANCE", "Intranet");
	
					HMDSUser user = new HMDSUser(uid1);
	
					logger.info("Mail attribute is: " + user.getAttribute("mail"));
				} 
				catch(Exception e) {
					e.printStackTrace();
				}
			}				
			Calendar cal2 = new GregorianCalendar();
			endTime = cal2.getTimeInMillis();
			
			long diffMillis = endTime - startTime;
			logger.info("Overall Time: " + diffMillis);
			logger.info("Average Time per Call: " + (diffMillis / nbrOfTest));
			logger.info("******************************************");
			
			logger.info("******************************");
			logger.info("***  Start HMOblixUser Test  ****");
			logger.info("******************************");
			Calendar cal3 = new GregorianCalendar();
			long startTime2 = cal3.getTimeInMillis();
			long endTime2;			
			
			for (int i = 0; i < nbrOfTest; i++) {
				try {
					System.setProperty ("DS_LDAP_INSTANCE", "Intranet");
					// Unlike the first phase, this looks up uid2 and goes through the factory, so
					// the two timings use different user ids.
					HMSecuredUser user = HMSecuredUserFactory.create(uid2);

					logger.info("Mail attribute is: " + user.getUserAttributes().getAttribute("mail"));
	
				} 
				catch(Exception e) {
					e.printStackTrace();
				}
			} 			
			Calendar cal4 = new GregorianCalendar();
			endTime2 = cal4.getTimeInMillis();
			long diffMillis2 = endTime2 - startTime2;
			logger.info("Overall Time: " + diffMillis2);
			logger.info("Average Time per Call: " + (diffMillis2 / nbrOfTest));
			logger.info("******************************************");
	}
}
