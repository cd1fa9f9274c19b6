/*
 * Sets two environment system properties, then asks LogFileMailer to mail the standard log files
 * for one environment and application to one address; a LogFileMailerException is printed if the
 * send fails.
 */
package com.telbemex.base.tester;

import com.telbemex.base.utilities.LogFileMailer;
import com.telbemex.base.utilities.LogFileMailerException;

public class UnitTestLogFileMailer
{

    public static void main(String[] args)
    {
        UnitTestLogFileMailer ut = new UnitTestLogFileMailer();
        // Set before mailIt so the values are in place for anything that reads them during the
        // send.
        System.setProperty("HMCell","ldev1");
        System.setProperty("HMEnvironment","tenv2");
        ut.mailIt();
    }

    private void mailIt()
    {
        try
        {
            String[] logs =
                {
                    "tenv2/ti/logs/ti.log",
                    "tenv2/ti/logs/stderr.txt",
                    "tenv2/ti/logs/stdout.txt" };
            String[] addr =
                { "jane.tester@mail.example"};
            new LogFileMailer().sendStandardLogFiles("tenv2","ti",addr,"Standard log files","Recommend recycle");
        }
        catch (LogFileMailerException e)
        {
            System.out.print(e);
        }

    }
}
