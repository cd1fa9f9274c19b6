/*
 * Looks up and logs the groups assigned to one fixed user distinguished name through
 * GroupManagerII, used via the GroupManagerImpl interface. The root logger is set to DEBUG with
 * console output beforehand, so each group is logged with a timestamp to the second. An
 * OblixManagerException is reported on standard output with its stack trace instead of
 * propagating.
 */
package com.telbemex.base.security.coreid.examples;

import com.telbemex.base.security.coreid.services.GroupManagerII;
import com.telbemex.base.security.coreid.services.GroupManagerImpl;
import com.telbemex.base.security.coreid.services.OblixManagerException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class Testwsdl_gm_userGroupsProfileII {

	public static void main(String[] args) throws Throwable {

			Logger logger = Logger.getRootLogger();

			logger.setLevel(Level.DEBUG);

			Layout layout =
			   new PatternLayout("%d{yyyyMMdd-HH:mm:ss} %m%n");
		logger.addAppender(new ConsoleAppender(layout, "System.out"));

		GroupManagerImpl user = new GroupManagerII();
			
		try {
			String[] groups = user.getGroupsForDN("uid=usr0002,ou=people,ou=intranet,dc=corp,dc=example");
			// An empty array logs nothing.
			for (int i = 0; i < groups.length; i++)	
				logger.info("Group [" + groups[i] + "] is assigned to user." );
		} catch (OblixManagerException e) {
			System.out.println("ERROR printing stack");
			e.printStackTrace();
		}
	}
}
