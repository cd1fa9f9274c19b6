/*
 * Loads a classpath-style properties resource through PropertyFile and prints every key with its
 * value; any exception prints only its message.
 */
package com.telbemex.base.tester;

import com.telbemex.base.utilities.PropertyFile;

import java.util.Enumeration;

public class UnitTestPropertyFile
{

    public static void main(String[] args)
    {
        PropertyFile pf = PropertyFile.getInstance();
        try
        {
            pf.loadFromClass("com/telbemex/base/tester/sample.properties");
            Enumeration prop = pf.propertyNames();
            while (prop.hasMoreElements())
            {
                // The raw Enumeration yields Object, so each key is cast to String.
                String key = (String)prop.nextElement();
                System.out.print("key="+key);
                System.out.println("value="+pf.getProperty(key));
            }
        }
        catch (Exception e)
        {
            System.out.print(e.getMessage());
        }
    }

}
