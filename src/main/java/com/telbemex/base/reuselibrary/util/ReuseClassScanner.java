/*
 * Loads classes by name and, for each interface a class declares, prints the class and interface
 * names; for either reuse-documentation interface it instantiates the class and prints its asset
 * name.
 */
package com.telbemex.base.reuselibrary.util;

import com.telbemex.base.reuselibrary.ReuseDocument;
import com.telbemex.base.reuselibrary.ReuseDocumentSupport;

public class ReuseClassScanner  {
	
	public static void main(String[] args)
	{
		ReuseClassScanner x = new ReuseClassScanner();
		// TestReuseDocumented implements ReuseDocumentSupport, so this call reaches the second
		// branch and prints its asset name.
		x.scanPackage("com.telbemex.base.reuselibrary.util.TestReuseDocumented");
		x.scanPackage("com.telbemex.base.utilities.SimpleSequence");
	}
	
	private void scanPackage(String className)
	{
		Class c = null;
		
		try {
			// Failures here or inside printInterfaceNames land in the catch below as a stack
			// trace, so the next scan still runs.
			c = Class.forName(className);
			printInterfaceNames(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void printInterfaceNames(Class cl) {
	    Class c = cl;
	      // Only interfaces declared directly by this class are returned, not inherited ones; with
	      // none, nothing prints.
	      Class[] theInterfaces = c.getInterfaces();
	      for (int i = 0; i < theInterfaces.length; i++) {
	        String interfaceName = theInterfaces[i].getName();
	        System.out.println(c.getName());
	        System.out.println(interfaceName);
	        if ("com.telbemex.base.reuselibrary.ReuseDocument".equals(interfaceName))
	        {
	        	System.out.println("Yesss");
	        	Object obj = null;
				try {
					// newInstance needs an accessible no-argument constructor; on failure the
					// trace prints and the loop continues.
					obj = c.newInstance();
					ReuseDocument rd = (ReuseDocument) obj;
		        	System.out.println(rd.getAssetName());
		        	obj = null;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
	        	
	        }
	        else if ("com.telbemex.base.reuselibrary.ReuseDocumentSupport".equals(interfaceName))
	        {
	        	System.out.println("YesSir");
	        	Object obj = null;
				try {
					obj = c.newInstance();
					ReuseDocumentSupport rds = (ReuseDocumentSupport) obj;
					ReuseDocument rd = rds.getReuseDocument();
					System.out.println(rd.getAssetName());
					obj = null;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
	        }
	      }
	 }
	
	
	
}
