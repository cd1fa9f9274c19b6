/*
 * Prints the first value of every attribute of user usr0002, obtained through
 * HMSecuredUserFactory, to standard output. It then adds that user to one fixed group with
 * GroupManagerII, using the user's userdn attribute. The attribute table is a Hashtable whose
 * values are String arrays, and null or empty arrays print as EMPTY.
 */
package com.telbemex.base.security.coreid.examples;

import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.coreid.services.GroupManagerII;
import com.telbemex.base.security.coreid.services.UserManagerII;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class Testwsdl_um_viewII {

	public Testwsdl_um_viewII() {
		super();
	}

	public static void main(String[] args) throws Throwable {

		Logger logger = Logger.getRootLogger();

		logger.setLevel(Level.INFO);

		// here we use the pattern layout
		Layout layout = new PatternLayout("%d{yyyyMMdd-HH:mm:ss:SSS} %m%n");
		logger.addAppender(new ConsoleAppender(layout, "System.out"));

// Tests of UserManagerII		
		new UserManagerII();

		HMSecuredUser hmuser = HMSecuredUserFactory.create("usr0002");
		HMUserAttributes hmua = hmuser.getUserAttributes();
		
		Hashtable ht = hmua.getUserAttributes();
		// Hashtable key order is unspecified, so the attribute lines may come out in any order
		// from run to run.
		Enumeration en = ht.keys();
		System.out.println("========================");
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			String[] values = (String[])ht.get(key);
			if (values == null || values.length == 0) {
				System.out.println( key + " = EMPTY" );
			} else {
				System.out.println(key+" = "+values[0]);
			}
		}
		System.out.println("========================");
		GroupManagerII gm = new GroupManagerII();
		String[] grp = new String[1];
		grp[0] = "cn=Base Class Test GroupIII-INT, ou=groups, ou=intranet, dc=corp,dc=example";
		// Only the first userdn value is passed, together with a group list holding a single DN.
		gm.addUserToGroups(hmua.getAttribute("userdn")[0], grp);

	}			

	/**
	 * Prints each element of in on its own line between begin and end banners that carry title; a
	 * null array throws NullPointerException.
	 */
	private static void sysoutString(String[] in, String title) {
		System.out.println("==== " + title + " [begin]======");
		for (int i=0; i<in.length; i++) {
			System.out.println( in[i] );
		}
		System.out.println("==== " + title + " [end]======");
	}

}
