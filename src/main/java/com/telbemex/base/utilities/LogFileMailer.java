package com.telbemex.base.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * LogFileMailer class reads the end of the specified log files and sends them as attachments in an email message
 * to a group of recipients using the SMTP mail server.
 * <BR><BR>Log file names must end in stdout.txt, stderr.txt or .log.  Names that do not start with /p01/app/
 * are placed under /p01/app.  At most 1500000 bytes are read from the end of each file.
 * 
 * @see com.telbemex.base.utilities.LogFileMailerException
 */
public final class LogFileMailer {

	private static Logger logger = Logger.getLogger(LogFileMailer.class.getName());

    private static final int MAX_BYTES		= 1500000;
    private static final int DEFAULT_BYTES = 30000;

    /**
     * Per-call summary that becomes the mail body. It is reset at the start of each sendLogFiles
     * and filled in by getFileAttachement, so one instance should not run two sends at once.
     */
    StringBuffer result;

    public LogFileMailer(){
    	
    }
    
	/**
	 * sends the standard logs for the application running in the environment named by the
	 * HMEnvironment system property ("unknown" if not set) to the list of addresses.
	 * Only sends out the last 30000 bytes of the log file.
	 * <br><br>
	 * @param application the name of the application
	 * @param addresses the list of email addresses that the files should be sent
	 * @param subject the text to show in the subject of the email
	 * @param messageBody the message to send along with the files.
	 * @throws LogFileMailerException
	 */
	public void sendStandardLogFiles(String application, String[] addresses, String subject, String messageBody) throws LogFileMailerException{
		String e = System.getProperty("HMEnvironment");
		if (e == null) e = "unknown";
		sendStandardLogFiles(e, application, addresses, subject, messageBody, DEFAULT_BYTES);
	}
	
	/**
	 * sends the standard logs for the application running in the environment to the list of addresses.
	 * Only sends out the last 30000 bytes of the log file.
	 * <br><br>
	 * @param environment development, test, or production
	 * @param application the name of the application
	 * @param addresses the list of email addresses that the files should be sent
	 * @param subject the text to show in the subject of the email
	 * @param messageBody the message to send along with the files.
	 * @throws LogFileMailerException
	 */
	public void sendStandardLogFiles(String environment, String application, String[] addresses, String subject, String messageBody) throws LogFileMailerException{
		sendStandardLogFiles(environment, application, addresses, subject, messageBody, DEFAULT_BYTES);
	}
	
	/**
	 * sends the standard logs for the application running in the environment to the list of addresses.
	 * The cell is taken from the HMCell system property.
	 * Only sends out the last 'numberBytes' of the log file.
	 * <br><br>
	 * @param environment development, test, or production
	 * @param application the name of the application
	 * @param addresses the list of email addresses that the files should be sent
	 * @param subject the text to show in the subject of the email
	 * @param messageBody the message to send along with the files.
	 * @param numberBytes the number of bytes of the end of the file to send.
	 * @throws LogFileMailerException
	 */
	public void sendStandardLogFiles(String environment, String application, String[] addresses, String subject, String messageBody, int numberBytes) throws LogFileMailerException{
		String cell = System.getProperty("HMCell");
		sendStandardLogFiles(environment, cell, application, addresses, subject, messageBody, numberBytes);
	}

	/**
	 * sends the standard logs for the application running in the environment to the list of addresses.
	 * Only sends out the last 'numberBytes' of the log file.
	 * <br><br>
	 * @param environment development, test, or production
	 * @param cell subflow the application is running in
	 * @param application the name of the application
	 * @param addresses the list of email addresses that the files should be sent
	 * @param subject the text to show in the subject of the email
	 * @param messageBody the message to send along with the files.
	 * @param numberBytes the number of bytes of the end of the file to send.
	 * @throws LogFileMailerException
	 */
	public void sendStandardLogFiles(String environment, String cell, String application, String[] addresses, String subject, String messageBody, int numberBytes) throws LogFileMailerException{

		String temp = null;
		
		// Without a cell, the path has no cell segment. For example, environment "test" and
		// application "abc" give "test/abc/logs/", which getFileAttachement later places under
		// /p01/app/.
		if (cell == null) 
			temp = environment +  "/" + application + "/logs/";
		else
			temp = environment + "/" + cell +"/" + application + "/logs/";
		
		// All eleven names are tried. Files that do not exist are only noted in the body and are
		// not treated as errors.
		String logs[] = new String[11];
		
		logs[0] = temp + application + ".log";
		logs[1] = temp + "log4j.log";
		logs[2] = temp + "baselog4j.log";
		logs[3] = temp + "waslogs/SystemOut.log";
		logs[4] = temp + "waslogs/SystemErr.log";
		logs[5] = temp + "waslogs/stdout.txt";
		logs[6] = temp + "waslogs/stderr.txt";
		logs[7] = temp + "waslogs/Intranet_stdout.txt";
		logs[8] = temp + "waslogs/Intranet_stderr.txt";
		logs[9] = temp + "waslogs/Internet_stdout.txt";
		logs[10] = temp + "waslogs/Internet_stderr.txt";
		
		this.sendLogFiles( logs, addresses, subject, messageBody, numberBytes );
		
	}
	  
	/**
	 * Sends all the log files listed in logFileName list of file(paths) to each address in the email addresses
	 * <BR><I>If one address fails and exception is thrown.</I>
     * 
     * @param logFileNames list of file(paths) to send
     * @param addresses a list of email address to send the logs to.
     * @param subject the text to show in the subject of the email
     * @param messageBody the text to show in the messageBody of the email
	 * @throws LogFileMailerException
	 */
	public void sendLogFiles(String[] logFileNames, String[] addresses, String subject, String messageBody)
		throws LogFileMailerException{
		this.sendLogFiles( logFileNames, addresses, subject, messageBody, DEFAULT_BYTES );
	}

	/**
	 * Sends the 'numberBytes' off the end of all the files listed in logFileName list of files(paths) to each address in the addresses.
	 * <BR><I>If one address fails and exception is thrown.</I>
	 *
     * @param logFileNames list of file(paths) to send
     * @param addresses a list of email address to send the logs to.
     * @param subject the text to show in the subject of the email
     * @param messageBody the text to show in the messageBody of the email
     * @param numberBytes the number of bytes to send from the end of the files
	 */
	public void sendLogFiles(String[] logFileNames, String[] addresses, String subject, String messageBody,int numberBytes)
		throws LogFileMailerException{

		result = new StringBuffer();

		try{

			result.append(messageBody).append("\n");

			Properties props = System.getProperties();
			// This writes into the JVM-wide system properties, so the host setting stays for every
			// later user of them; a mail.smtp.host system property set beforehand is kept.
			props.put("mail.smtp.host", props.getProperty("mail.smtp.host", "mailserver.example"));
					
			// getDefaultInstance returns one shared session, and it keeps the properties given on
			// the first call in the JVM.
			Session session = Session.getDefaultInstance(props, null);
			session.setDebug(false);
	
			MimeMessage msg = new MimeMessage(session);
			InternetAddress[] address = new InternetAddress[addresses.length];
			// Every address is parsed before sending. One malformed address throws, and then no
			// mail goes to anyone.
			for (int i = 0; i < address.length; i++)
				address[i] = new InternetAddress(addresses[i]);

			msg.addRecipients(Message.RecipientType.TO, address);

			StringBuffer subj = new StringBuffer();
			// Line breaks and form feeds are dropped so the subject stays a single header line.
			// Tabs are kept.
			for (int x = 0; x < subject.length(); x++){
				switch(subject.charAt(x)){
				case '\n':
				case '\r':
				case '\f': // ignore
					break;
				default:
					subj.append(subject.charAt(x));
					break;
				} // end switch
			}//end for
			msg.setSubject(subj.toString());
			
			Multipart mp = new MimeMultipart();
			for(int i = 0; i < logFileNames.length; i++){
				// A null part means the file was not found. The separator line is still added for
				// every name.
				MimeBodyPart mbpTemp = this.getFileAttachement(logFileNames[i],numberBytes );
				if(mbpTemp != null)
					mp.addBodyPart(mbpTemp);
				mbpTemp = null;
				result.append("- - - - - - - - - - - - - - - - - - - - - - - - - - - - -  \n");
			}
			
			// The summary part is built last so that it holds the notes written while each file
			// was read.
			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(result.toString());
			mp.addBodyPart(mbp);
					
	        msg.setContent(mp);
			msg.setSentDate(new Date());

			Transport.send(msg);

			if( logger.isDebugEnabled() )
				logger.debug(result.toString());

		}catch(MessagingException mex){

			mex.printStackTrace();

			logger.error("Failed to send email (see log) - " + mex.getMessage());
			throw new LogFileMailerException("Failed to send email (see log) - " +  mex.getMessage());

		}catch(Exception e){

			// This catch also receives LogFileMailerException from getFileAttachement, so an
			// invalid file name reaches the caller rewrapped with the "Unknow exception" text.
			result.append("Error:"+e.getMessage());
			logger.error(result.toString());
			throw new LogFileMailerException("Unknow exception: " + e.getMessage());
		}//end try..catch
	}

	/**
	 * Creates a file attachement based on the logfile name and number of bytes in the file
	 */
	private MimeBodyPart getFileAttachement(String logFileName, int numberBytes)
		throws LogFileMailerException {

		long maxSize = numberBytes;
		MimeBodyPart mbp = null;

		String end = logFileName.toLowerCase();
		// The name is lower-cased before the check, so any name ending in ".log", "stdout.txt" or
		// "stderr.txt" passes whatever its case. One invalid name aborts the whole mail.
		if(!end.endsWith("stdout.txt")
				&& !end.endsWith("stderr.txt")
				&& !end.endsWith("Err.log")
				&& !end.endsWith("Out.log")
				&& !end.endsWith(".log")){

			logger.error("Log file name is invalid = " + logFileName);

			throw new LogFileMailerException("Log file name  is invalid " +logFileName);
		}
			
		end = null;
		
		//notify user if size was changed
		if(numberBytes > MAX_BYTES){

			result.append("The maxiumn number of bytes is being set to " + MAX_BYTES + "\n");
			// Example: a request for 2000000 is reduced to 1500000, and the body says so.
			maxSize = MAX_BYTES;
		}//end if

		//parse out the filename and add on path if needed
		String file = null;

		// Example: "/p01/app/x.log" stays as it is, while "/x.log" and "x.log" both become
		// "/p01/app/x.log".
		if(logFileName.startsWith("/p01/app/") ){
			file = logFileName;			
		} else if(logFileName.startsWith("/")){
			file = "/p01/app" + logFileName;
		} else {
			file = "/p01/app/" + logFileName;
		}

		String msgSize = " ";
		File infile = null;
		long fileSize = 0;
		long skipBytes = 0;

		BufferedReader inStream = null;

		try{	

			//read in the file
			infile = new File(file);

			if(infile.isFile()){

				result.append("File [" + file + "] found. \n");

				fileSize = infile.length();

				msgSize = Long.toString(fileSize) + " bytes";
				
				result.append("File is " + msgSize + " in size!\n" );

				inStream = new BufferedReader(new FileReader(infile));

				//need to skip to the correct point in file.
				if(fileSize > maxSize){

					// Example: a 50000-byte file with a limit of 30000 skips 20000, and a limit of
					// 0 skips the whole file, leaving an empty attachment. skip counts characters
					// in the platform default charset, which equal bytes only for single-byte
					// text. The first line read may start mid-line.
					skipBytes = fileSize - maxSize;
				
					inStream.skip(skipBytes);
					result.append("The last " + maxSize + " bytes sent in the Attachment!\n");

				}else{
					result.append("The entire file is sent in the Attachment!\n");
				}//end if
				
				StringBuffer sb = new StringBuffer();
				String logLine = null;
			
				// readLine drops the line terminators and each line gets "\n" back, so CRLF files
				// arrive with LF endings.
				while((logLine = inStream.readLine()) != null){
					sb.append(logLine).append("\n");
				}//end while

				mbp = new MimeBodyPart();
				mbp.setText(sb.toString());
				// The attachment is named with the full path.
				mbp.setFileName(file);

			}else{

				result.append("File [" + file + "] not found.\n");

			}//end if

		}catch(MessagingException mex){

			mex.printStackTrace();
			logger.error("Failed to send email (see log) - " + mex.getMessage());
			throw new LogFileMailerException("Failed to send email (see log) - " +  mex.getMessage());

		}catch(Exception e){

			result.append("File [" + file + "] error:" + e.getMessage());
			logger.error(result.toString());
			throw new LogFileMailerException("Unknow exception: " + e.getMessage());

		} finally {
			
			if(inStream != null){
				// A failure while closing is ignored so it cannot replace the result or an
				// exception already thrown.
				try{ inStream.close(); } catch(IOException e){}
			}//end if
		
		}//end try..catch
		
		return mbp;
	}
}
