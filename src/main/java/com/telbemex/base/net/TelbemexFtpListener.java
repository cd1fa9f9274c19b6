/*
 * Turns FTP and SFTP client events into one-line text messages. The library calls the FtpListener
 * and SftpListener callbacks, and each callback builds the event's toString(), a colon and one
 * detail such as a directory, host, file name or response. The constructor that was used fixes
 * where every message goes: log4j debug output when built with a Logger, or println on a
 * PrintStream otherwise. The flag and the two sink fields are set only in the constructors and are
 * then read by every callback.
 */
package com.telbemex.base.net;

import com.jscape.inet.ftp.FtpChangeDirEvent;
import com.jscape.inet.ftp.FtpCommandEvent;
import com.jscape.inet.ftp.FtpConnectedEvent;
import com.jscape.inet.ftp.FtpConnectionLostEvent;
import com.jscape.inet.ftp.FtpCreateDirEvent;
import com.jscape.inet.ftp.FtpDeleteDirEvent;
import com.jscape.inet.ftp.FtpDeleteFileEvent;
import com.jscape.inet.ftp.FtpDisconnectedEvent;
import com.jscape.inet.ftp.FtpDownloadEvent;
import com.jscape.inet.ftp.FtpListener;
import com.jscape.inet.ftp.FtpListingEvent;
import com.jscape.inet.ftp.FtpProgressEvent;
import com.jscape.inet.ftp.FtpRenameFileEvent;
import com.jscape.inet.ftp.FtpResponseEvent;
import com.jscape.inet.ftp.FtpUploadEvent;
import com.jscape.inet.sftp.events.SftpChangeDirEvent;
import com.jscape.inet.sftp.events.SftpConnectedEvent;
import com.jscape.inet.sftp.events.SftpCreateDirEvent;
import com.jscape.inet.sftp.events.SftpDeleteDirEvent;
import com.jscape.inet.sftp.events.SftpDeleteFileEvent;
import com.jscape.inet.sftp.events.SftpDisconnectedEvent;
import com.jscape.inet.sftp.events.SftpDownloadEvent;
import com.jscape.inet.sftp.events.SftpListener;
import com.jscape.inet.sftp.events.SftpListingEvent;
import com.jscape.inet.sftp.events.SftpProgressEvent;
import com.jscape.inet.sftp.events.SftpRenameFileEvent;
import com.jscape.inet.sftp.events.SftpUploadEvent;

import java.io.PrintStream;

import org.apache.log4j.Logger;

public class TelbemexFtpListener
	implements FtpListener, SftpListener
{
	/**
	 * Decides the sink for every callback; it starts false, and only the Logger constructor sets
	 * it to true.
	 */
	boolean useLogger = false;
	/**
	 * Set only by the Logger constructor, so it stays null whenever useLogger is false.
	 */
	Logger logger;
	/**
	 * Set only by the PrintStream constructor, so it stays null whenever useLogger is true.
	 */
	PrintStream output;
	
	/**
	 * Messages go to the stream with println; passing a null stream makes the first callback throw
	 * NullPointerException.
	 */
	public TelbemexFtpListener(PrintStream outputStream)
	{
		this.output = outputStream;
	}

	/**
	 * Messages are written at debug level, so they appear only when this logger has debug enabled.
	 */
	public TelbemexFtpListener(Logger logger)
	{
		useLogger = true;
		this.logger = logger;
	}

	/**
	 * Builds the message as toString() + ":" + directory, so an event whose toString() is "E" and
	 * whose directory is "/in" produces "E:/in".
	 */
	public void changeDir(FtpChangeDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	public void changeDir(SftpChangeDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	/**
	 * Only the command text is logged, after a password command has been masked.
	 */
	public void commandSent(FtpCommandEvent event)
	{
		// The masking check is a case-sensitive prefix test on the raw command.
		String command = event.getCommand();
		// keep the password out of the log
		if (command.startsWith("PASS"))
		{
			// Replaces the whole command, so "PASS s3cret" is logged as "PASS ########" and the
			// length of the password is not shown.
			command = "PASS ########";
		}
		
		if (useLogger)
			logger.debug(event.toString() + ":" + command);
		else
			output.println(event.toString() + ":" + command);
	}
	public void connected(FtpConnectedEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getHostname());
		else
			output.println(event.toString() + ":" + event.getHostname());
	}
	public void connected(SftpConnectedEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getHostname());
		else
			output.println(event.toString() + ":" + event.getHostname());
	}
	/**
	 * Only the FTP side has a lost-connection callback here, and it logs the host name in the same
	 * form as connected and disconnected.
	 */
	public void connectionLost(FtpConnectionLostEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getHostname());
		else
			output.println(event.toString() + ":" + event.getHostname());
	}
	public void createDir(FtpCreateDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	public void createDir(SftpCreateDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	public void deleteDir(FtpDeleteDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	public void deleteDir(SftpDeleteDirEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getDirectory());
		else
			output.println(event.toString() + ":" + event.getDirectory());
	}
	public void deleteFile(FtpDeleteFileEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFile());
		else
			output.println(event.toString() + ":" + event.getFile());
	}
	public void deleteFile(SftpDeleteFileEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFile());
		else
			output.println(event.toString() + ":" + event.getFile());
	}	
	public void disconnected(FtpDisconnectedEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getHostname());
		else
			output.println(event.toString() + ":" + event.getHostname());
	}
	public void disconnected(SftpDisconnectedEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getHostname());
		else
			output.println(event.toString() + ":" + event.getHostname());
	}
	public void download(FtpDownloadEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	public void download(SftpDownloadEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	/**
	 * The listing is joined in through string concatenation, so the message shows whatever text
	 * the listing object converts to.
	 */
	public void listing(FtpListingEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getListing());
		else
			output.println(event.toString() + ":" + event.getListing());
	}
	/**
	 * Logs a fixed "Files..." marker in place of the SFTP listing contents.
	 */
	public void listing(SftpListingEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + "Files...");
		else
			output.println(event.toString() + ":" + "Files...");
	}	
	/**
	 * Logs only the file name, without any transfer counts, so each progress callback adds another
	 * line naming the same file.
	 */
	public void progress(FtpProgressEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	public void progress(SftpProgressEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	/**
	 * Only the old name is logged; the FTP event supplies it through getOldName.
	 */
	public void renameFile(FtpRenameFileEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getOldName());
		else
			output.println(event.toString() + ":" + event.getOldName());
	}
	/**
	 * The SFTP event supplies the old name through getOldFile rather than getOldName.
	 */
	public void renameFile(SftpRenameFileEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getOldFile());
		else
			output.println(event.toString() + ":" + event.getOldFile());
	}
	/**
	 * Logs the server's response text after the colon; only the FTP side has this callback.
	 */
	public void responseReceived(FtpResponseEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getResponse());
		else
			output.println(event.toString() + ":" + event.getResponse());
	}
	public void upload(FtpUploadEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	public void upload(SftpUploadEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + event.getFilename());
		else
			output.println(event.toString() + ":" + event.getFilename());
	}
	/**
	 * Uses the marker "Files.." with two dots, so its lines can be told apart from the "Files..."
	 * lines of the SFTP listing callback.
	 */
	public void dirListing(SftpListingEvent event)
	{
		if (useLogger)
			logger.debug(event.toString() + ":" + "Files..");
		else
			output.println(event.toString() + ":" + "Files..");
	}
}
