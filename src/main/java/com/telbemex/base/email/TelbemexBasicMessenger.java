package com.telbemex.base.email;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 *  Basic implementation of the Telbemex Messenger interface use for delivering
 *  simple messages to one or more parties via E-Mail.
 */
public final class TelbemexBasicMessenger implements TelbemexMessenger {

    // Default log object
    private static Logger logger = Logger.getLogger(TelbemexBasicMessenger.class.getName());

    /**
     *  Constructor
     *
     */
    protected TelbemexBasicMessenger() {
        super();
    }

    /**
     *  Sends the message(s).
     * 
     * @param email object containing message data
     */
    public void send(EmailData email) throws TelbemexMessengerException {
        // Holds the first failure so it is rethrown even when the failure notice below goes out.
        TelbemexMessengerException error = null;
        try {
            sendEmail(email);
        } catch (TelbemexMessengerException e) {
            // Save off exception.
            error = e;
            // If invalid email address- and we have been instructed to
            // notify on Fail then notify otherwise exit.
            if (e.isInvalidAddress() && (email.hasFailNotificationAddresses())) {
                // Only address failures trigger a notice, and only when fail-notification
                // addresses exist; every other failure goes straight to the rethrow.
                StringBuffer sb = new StringBuffer();
                sb.append("Failed to send email due to Invalid Email Address (error below)\n");
                sb.append("===============================\n");
                sb.append(e.getMessage()).append("\n===============================\n\n");
                sb.append(email.getMessageBody());
                // This rewrites the caller's EmailData in place. After a failed send, its subject,
                // body and recipients describe the notice, not the original message, and each
                // further attempt appends another " - Failed!".
                email.setMessageSubject(email.getMessageSubject() + " - Failed!");
                email.setMessageBody(sb.toString());
                // Cc and Bcc are cleared so the notice reaches only the fail-notification
                // addresses.
                email.setCcAddresses(null);
                email.setBccAddresses(null);
                email.setToAddresses(email.getFailedEmailNotificationAddresses());
                try {
                    // A failure here is dropped; the caller still gets the original exception.
                    sendEmail(email);
                } catch (TelbemexMessengerException hmex) {
                    // Failure of the notification is ignored
                }
            }
        } // End try-catch

        // Failed send on main exception so propogate exception.
        if (error != null) {
            throw error;
        }
    } // End send method


    /**
     *  Send the email message.
     * 
     * @param email object containing the message
     */
    private void sendEmail(EmailData email) throws TelbemexMessengerException {

        //  Init vars
        boolean addressed = false;
        boolean invalidAddress = false;

        // Checked before the try, so it reaches the caller with this message instead of the
        // "Unknown exception" wrapping used below.
        if (!email.hasFromAddress())
            throw new TelbemexMessengerException("From address is required! ");

        // Buffer used for email Reporting purposes.
        StringBuffer result = new StringBuffer();

        // Temp Variable for the file attachement we are using.
        MimeBodyPart mbpTemp = null;

        // Multi Part for Dispay and Text attachement.
        Multipart mp = null;

        try {
            /*
             *  First set up the environment
             */
            Properties props = System.getProperties();
            // This writes into the JVM-wide system properties, so every other user of them sees
            // this SMTP host; a mail.smtp.host system property set beforehand is kept.
            props.put("mail.smtp.host", props.getProperty("mail.smtp.host", "mailserver.example"));
            // The default session is created once per JVM and then reused, so properties passed on
            // later calls do not replace those it was first built with.
            Session session = Session.getDefaultInstance(props, null);
            session.setDebug(false);
            MimeMessage msg = new MimeMessage(session);

            /*
             *  Set up the "TO" addressees
             */
            if (email.hasToAddresses()) {
                // Only To, Cc and Bcc count as recipients; a Reply-To alone does not.
                addressed = true;
                InternetAddress[] Address = new InternetAddress[email.getToAddresses().length];
                for (int i = 0; i < email.getToAddresses().length; i++) {
                    // A string that does not parse throws AddressException, a MessagingException,
                    // which is reported without the invalid-address flag.
                    Address[i] = new InternetAddress(email.getToAddresses()[i]);
                }
                msg.addRecipients(Message.RecipientType.TO, Address);
            }

            /*
             *  Set up the "CC" addressees
             */
            if (email.hasCcAddresses()) {
                addressed = true;
                InternetAddress[] Address = new InternetAddress[email.getCcAddresses().length];
                for (int i = 0; i < email.getCcAddresses().length; i++) {
                    Address[i] = new InternetAddress(email.getCcAddresses()[i]);
                }
                msg.addRecipients(Message.RecipientType.CC, Address);
            }

            /*
             *  Set up the "Bcc" addressees
             */
            if (email.hasBccAddresses()) {
                addressed = true;
                InternetAddress[] Address = new InternetAddress[email.getBccAddresses().length];
                for (int i = 0; i < email.getBccAddresses().length; i++) {
                    Address[i] = new InternetAddress(email.getBccAddresses()[i]);
                }
                msg.addRecipients(Message.RecipientType.BCC, Address);
            }

            /*
             *  Set up the reply-to addresses
             */
            if (email.hasReplyToAddresses()) {
                InternetAddress[] Address = new InternetAddress[email.getReplyToAddresses().length];
                for (int i = 0; i < email.getReplyToAddresses().length; i++) {
                    Address[i] = new InternetAddress(email.getReplyToAddresses()[i]);
                }
                msg.setReplyTo(Address);
            }

            /*
             *  If there are no addressees then throw exception
             */
            if (!addressed)
                throw new TelbemexMessengerException("Email not properly addressed- No Recipient! ");

            /*
             *  If exists then Add custom header(s)
             */
            if (email.hasHeaders()) {
                Enumeration keys = email.getHeaders().keys();
                String key;
                while (keys.hasMoreElements()) {
                    key = (String) keys.nextElement();
                    // Header values are cast to String; any other value type throws
                    // ClassCastException and reaches the caller as an "Unknown exception".
                    msg.addHeader(key, (String) email.getHeaders().get(key));
                }
            }

            /*
             *  Set up the "From" address line
             */
            InternetAddress[] Address = new InternetAddress[1];
            if (email.hasFromPersonalName()) {
                // The two-argument form encodes the personal name and can throw
                // UnsupportedEncodingException, which the general catch reports.
                Address[0] = new InternetAddress(email.getFromAddress(), email.getFromPersonalName());
            } else {
                Address[0] = new InternetAddress(email.getFromAddress());
            }
            msg.addFrom(Address);

            /*
             *  Set the subject of the email message, dropping line and form feeds
             */
            StringBuffer subj = new StringBuffer();
            char curChar;
            // A raw CR or LF in a header value would start a new header line, so these characters
            // are dropped rather than replaced: "Q1\r\nReport" becomes "Q1Report".
            for (int x = 0; x < email.getMessageSubject().length(); x++) {
                curChar = email.getMessageSubject().charAt(x);
                switch (curChar) {
                case '\n' :
                case '\r' :
                case '\f' :
                    break;
                default :
                    subj.append(email.getMessageSubject().charAt(x));
                    break;
                } // End switch of characters
            } // End for of subject

            msg.setSubject(subj.toString());

            /*
             *  Create a multipart elemet first, Message consists of 
             *  one or more parts.  Its the core of the message we want to send.
             */
            mp = new MimeMultipart();

            /*
             *  Part holding the body of the email when the body is not a file.
             */
            MimeBodyPart bodyOfEmail = null;

            //*******************************************************************
            // Body of message
            //*******************************************************************
            if (email.getBodyIsFile()) {
                // Load the body as an attached file.
                mbpTemp = getFileAttachement(email.getMessageBodyFile(), result);
                if (mbpTemp == null)
                    throw new MessagingException("Message body unavailable - " + result.toString().trim());
                mp.addBodyPart(mbpTemp);
                mbpTemp = null;
            } else {
                // result collects the body text plus any missing-attachment notes appended while
                // attachments load. This is why the body content is only set after the attachment
                // loop.
                result.append(email.getMessageBody()).append("\n\n");
                //Create the part that has the body of the email.
                bodyOfEmail = new MimeBodyPart();
                //Add the part that has the body of the email.
                mp.addBodyPart(bodyOfEmail);
            } // End if-else if there is a body

            //*******************************************************************
            // Attachments
            //*******************************************************************
            if (email.hasAttachments()) {
                for (int i = 0; i < email.getAttachedFileNames().length; i++) {
                    // Returns null for a missing or unreadable file. The note about it is already
                    // in result, so it shows in the text body instead of failing the send.
                    mbpTemp = getFileAttachement(email.getAttachedFileNames()[i], result);
                    if (mbpTemp != null) {
                        // Set up the display file name.
                        mbpTemp.setFileName(email.getAttachedFileDisplayName(i));
                        // Now set the file attached flag to attachement style
                        mbpTemp.setDisposition(Part.ATTACHMENT);
                        // Now add the attachement file to the Mime structure
                        mp.addBodyPart(mbpTemp);
                    } // End if there was an attachement file
                    mbpTemp = null;
                } // End for list of attachment files.
            } // End if there are any attachements

            /*
             *  Set text flavor for messages.
             */
            if (!email.getBodyIsFile()) {
                // bodyOfEmail is non-null here because it is created whenever the body is not a
                // file. A content type such as "text/html" is used as given; otherwise setText
                // sends text/plain.
                if ((email.getBodyContentType() != null) && (email.getBodyContentType().length() > 0)) {
                    bodyOfEmail.setContent(result.toString(), email.getBodyContentType());
                } else {
                    // Set as text/plain 
                    bodyOfEmail.setText(result.toString());
                } // End if-else is content type specified
            } // End if message body is not a file
            // Send the complete message parts
            msg.setContent(mp);
            // Set send date/time
            msg.setSentDate(new Date());
            //  Send the email
            Transport.send(msg);
            // Log the content if in debug mode
            if (logger.isDebugEnabled()) {
                // When the body is a file, this log is the only place the missing-attachment notes
                // in result appear.
                logger.debug(result.toString());
            } // End IF Debug enabled by logger
        } catch (MessagingException mex) {
            mex.printStackTrace();
            // JavaMail reports rejected recipients with "Invalid Addresses" in the message text.
            // Only that text sets the flag send() uses to decide on a failure notice.
            if (mex.getMessage().indexOf("Invalid Addresses") > -1) {
                invalidAddress = true;
            }
            logger.error("Failed to send email (see log) - " + mex.getMessage());
            throw new TelbemexMessengerException("Failed to send email (see log) - " + mex.getMessage(), invalidAddress);
        } catch (Exception e) {
            // Also catches the "No Recipient" exception thrown above, which therefore reaches the
            // caller with an "Unknown exception" prefix.
            result.append("Error:" + e.getMessage());
            logger.error(result.toString());
            throw new TelbemexMessengerException("Unknown exception: " + e.getMessage());
        } // End TRY/Catch of overall Email Message send
    } // End sendEmail method

    /**
     * Turns a file into a mime body part of an email.
     */
    private MimeBodyPart getFileAttachement(String file, StringBuffer body) throws TelbemexMessengerException {

        File infile = new File(file);

        return getFileAttachement(infile, body);

    } // End getFileAttachement method

    /**
     * Turns a file into a mime body part of an email.
     */
    private MimeBodyPart getFileAttachement(File infile, StringBuffer body) throws TelbemexMessengerException {
        // Return Value
        MimeBodyPart mbp = null;
        // Data to be read in from file.
        BufferedReader inStream = null;
        try {
            // Do some simple file validation and set up.
            if (infile.isFile()) {

                // Found the file in question so check if we can read it.
                if (infile.canRead()) {

                    // If we got this far then the file is accessable.
                    inStream = new BufferedReader(new java.io.FileReader(infile));

                    // Get the DataSource
                    DataSource ds = new FileDataSource(infile);
                    // Get the DataHandler
                    DataHandler dh = new DataHandler(ds);

                    // Create the message part of the attachement
                    mbp = new MimeBodyPart();
                    // Assign the DataHandler (active framework will do the
                    // mime decoding)                    
                    mbp.setDataHandler(dh);

                } else {
                    // Can't read this file- so flag as such in the document
                    body.append("Attachement File [" + infile.getName() + "] not accessable.\n");
                } // Check if we can read file.
            } else {
                // File not found- so flag as such in the document
                body.append("Attachement File [" + infile.getName() + "] not found.\n");
            } // Check if file exists.          
            // A returned part reads its file only when the message is written, so the file must
            // still exist and be readable at Transport.send. Null means the file was missing or
            // unreadable.
            return mbp;
        } catch (MessagingException mex) {
            logger.error("Failed to send email (see log) - " + mex.getMessage());
            throw new TelbemexMessengerException("Failed to send email (see log) - " + mex.getMessage());
        } catch (Exception e) {
            logger.error("Error: File [" + infile.getName() + "]:" + e.getMessage() + "\n");
            throw new TelbemexMessengerException("Unknown exception: " + e.getMessage());
        } finally {
            if ((inStream != null)) {
                try {
                    inStream.close();
                } catch (IOException io) {
                    // Ignore exception
                } // End Try-Catch of finally stage
            } // End IF input stream is valid stage
        }
    } // End getFileAttachement method
} // End TelbemexBasicMessenger class
