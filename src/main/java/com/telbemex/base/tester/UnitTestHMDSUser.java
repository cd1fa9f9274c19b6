/*
 * Exercises directory user lookups with the root log4j logger at DEBUG and a console appender
 * attached, so log output from the lookups appears on standard output next to the test lines. Case
 * 11 runs with DS_LDAP_INSTANCE set to Intranet. The property is then switched to Internet for
 * cases 100 and 110. Each case has its own try, so a failed case prints its error and the next
 * case still runs.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMDSUserException;

import java.util.Hashtable;

public class UnitTestHMDSUser {
    public static void main(String[] args) {

        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();
        logger.setLevel(org.apache.log4j.Level.DEBUG);

        // test logger
        org.apache.log4j.PatternLayout layout = new org.apache.log4j.PatternLayout("%d{yyyyMMdd-HH:mm:ss} %m%n");
        org.apache.log4j.Appender consoleAppender = new org.apache.log4j.ConsoleAppender(layout, "System.out");
        logger.addAppender(consoleAppender);


        HMDSUser user = null;
        HMDSUser user2 = null;

        System.setProperty("DS_LDAP_INSTANCE", "Intranet");

        try {
            System.out.println(" *** test case 11 started ( findByMAIL() Test) *** ");

            user = new HMDSUser();
            String strMAIL = "test.user@mail.example";
            // findByMAIL returns the DNs matching the address, and each one is printed.
            String[] saUserDN = user.findByMAIL(strMAIL);

            for (int i = 0; i < saUserDN.length; i++) {
                System.out.println("   User [" + saUserDN[i].toString() + "]...");
            }

            System.out.println("     test case 11 was successful  ");
        }
        catch (HMDSUserException dsue1) {
            System.out.println(" !!! test case 11 failed !!! ");
            dsue1.printStackTrace();
        }


        System.setProperty("DS_LDAP_INSTANCE", "Internet");

        try {
            System.out.println(" *** test case 100 started *** ");
            // The constructor takes a user id. The case passes if it and getUserFullName complete
            // without throwing.
            user = new HMDSUser("SAMPLEUSER77");
            System.out.println("     test case 100 was successful. user name is [" + user.getUserFullName() + "]. ");
        }
        catch (HMDSUserException dsue1) {
            dsue1.printStackTrace();
            System.out.println(" !!! test case 100 failed !!! ");
        }

        try {
            System.out.println(" *** test case 110 started ( findByMAIL() Test) *** ");

            // Search attributes go in as key/value pairs. Here the single key memberid is
            // searched, and each matching DN is printed.
            Hashtable attrs = new Hashtable();
            attrs.put("memberid", "100000000001");

            user = new HMDSUser();
            String[] saUserDN = user.findByApplUniqueUserIdentifier(attrs);

            for (int i = 0; i < saUserDN.length; i++) {
                System.out.println("   User [" + saUserDN[i].toString() + "]...");
            }

            System.out.println("     test case 110 was successful  ");
        }
        catch (HMDSUserException dsue1) {
            System.out.println(" !!! test case 110 failed !!! ");
            dsue1.printStackTrace();
        }




    }
}
