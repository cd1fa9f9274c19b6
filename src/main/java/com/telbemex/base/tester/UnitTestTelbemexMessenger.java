/*
 * Builds one EmailData with to, cc, reply-to, failure-notification and from addresses, an extra
 * Sender header, a two-line body and file attachments, then sends it through a messenger from
 * TelbemexEmailFactory. On TelbemexMessengerException it prints a failure line, whether the
 * exception flags an invalid address, the stack trace and the message.
 */
package com.telbemex.base.tester;

import com.telbemex.base.email.EmailData;
import com.telbemex.base.email.TelbemexEmailFactory;
import com.telbemex.base.email.TelbemexMessenger;
import com.telbemex.base.email.TelbemexMessengerException;

import java.io.File;

/**
 * This is a manual check. It sends real mail through TelbemexEmailFactory, and the result is
 * judged by reading the recipient mailbox.
 */
public class UnitTestTelbemexMessenger
{
    public static void main(String[] args)
    {
        new UnitTestTelbemexMessenger().mailIt();
    }
    
    private void mailIt(){
        // with attachments and proper host
        String address[] = { "jane.tester@mail.example",
                "jane.tester@mail.example" };
        String reply[] = { "jane.tester@mail.example" };
        String fail[] = { "jane.tester@mail.example" };
        String cc[] = { "jane.tesXter@mail.example" };
        String attachments[] = { "/image.txt",
                                 "/twd.bat",
                                 "/b2b/997.xml",
                                 "/strctfp.pdf"};
        
        String fileDisplayNames[] = { "Mail.txt",
                "Junk.bat",
                };
        
        EmailData ed = new EmailData();
        ed.setMessageSubject("Testing new email program");
        ed.setCcAddresses(cc);
        ed.setToAddresses(address);
        ed.setFailedEmailNotificationAddresses(fail);
        ed.setFromAddress("jane.tester@mail.example");
        // The newline splits the plain-text body into two lines.
        ed.setMessageBody("This is the body\nIt has two lines.");
        // addHeaderLine adds a header by name and value, here Sender, in addition to the headers
        // filled by the dedicated setters.
        ed.addHeaderLine("Sender","Jane Tester - TI");
        ed.setReplyToAddresses(reply);
        ed.setAttachedFilesDisplayNames(fileDisplayNames);
        ed.setAttachedFileNames(attachments);
        // The messenger is created only after the EmailData is complete, and it is used for this
        // one send.
        TelbemexMessenger hm = new TelbemexEmailFactory().createMessanger();
        try
        {
            hm.send(ed);
            System.out.println("Test Completed - check email");
        }
        catch (TelbemexMessengerException e)
        {
            System.out.println("Test Failed");
            // isInvalidAddress lets the output tell a rejected address apart from other send
            // failures.
            System.out.println("Invalid Address " + e.isInvalidAddress());
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        
    }
    
    private void mailSender(){
        String address[] = { "jane.tester@mail.example"};
        EmailData ed = new EmailData();
        ed.setMessageSubject("Testing new email with Sender inline");
        ed.setToAddresses(address);
        ed.setFromAddress("jane.tester@mail.example","Jane Tester");
        ed.addHeaderLine("Sender","sender@mail.example");
        ed.setMessageBody("This is the <b>body</B><BR>It has two lines.<BR><A HREf=\"intranet.corp.example\">intranet</A>");
        ed.setBodyContentType("text/html");
        TelbemexMessenger hm = new TelbemexEmailFactory().createMessanger();
        try
        {
            hm.send(ed);
            System.out.println("Test Completed - check email");
        }
        catch (TelbemexMessengerException e)
        {
            System.out.println("Test Failed");
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        
    }
    private void mailHtml(){
        String address[] = { "jane.tester@mail.example"};
        EmailData ed = new EmailData();
        ed.setMessageSubject("Testing new email with HTML inline");
        ed.setToAddresses(address);
        ed.setFromAddress("jane.tester@mail.example");
        ed.setMessageBody("This is the <b>body</B><BR>It has two lines.<BR><A HREf=\"intranet.corp.example\">intranet</A>");
        ed.setBodyContentType("text/html");
        TelbemexMessenger hm = new TelbemexEmailFactory().createMessanger();
        try
        {
            hm.send(ed);
            System.out.println("Test Completed - check email");
        }
        catch (TelbemexMessengerException e)
        {
            System.out.println("Test Failed");
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        
    }

    private void mailHTMLFile(){
        String address[] = { "jane.tester@mail.example"};
        EmailData ed = new EmailData();
        ed.setMessageSubject("Testing new email with body coming from file inline");
        ed.setToAddresses(address);
        ed.setFromAddress("jane.tester@mail.example");
        File file = new File("/t3.html");
        ed.setMessageBody(file);
        TelbemexMessenger hm = new TelbemexEmailFactory().createMessanger();
        try
        {
            hm.send(ed);
            System.out.println("Test Completed - check email");
        }
        catch (TelbemexMessengerException e)
        {
            System.out.println("Test Failed");
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        
    }

}
