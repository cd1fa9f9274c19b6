package com.telbemex.base.net;

import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Creates file transfer clients and Apache Commons Net FTPClients.
 */
public class FTPFactory {
	private static Logger logger = Logger.getLogger(FTPFactory.class);
	
	/**
	 * Protocol codes used by createFileTransferClient; any value outside 0 to 3 is rejected.
	 */
	public static final int FTP_PROTOCOL = 0;
	public static final int SFTP_PROTOCOL = 1;
	public static final int FTP_SSL_IMPLICIT_PROTOCOL = 2;
	public static final int FTP_SSL_AUTH_PROTOCOL = 3;

	/**
		 * Creates the FTP Client Connection
		 * @param protocol FTP protocol. Use one of the following:
		FTPFactory.FTP_PROTOCOL, FTPFactory.SFTP_PROTOCOL, FTPFactory.FTP_SSL_IMPLICIT_PROTOCOL, or FTPFactory.FTP_SSL_AUTH_PROTOCOL. 
		The host and client both have to have the same protocol (FTP or FTPS, implicit or explicit handshake).
		 * @param server Remote ftp server name or TCP/IP address. 
		 * @param securityFileName The fully qualified path and file name of the security credential file. 
		 * @return FileTransferInterface
		 * @throws FTPCreateException
		 */
	public static FileTransferInterface createFileTransferClient(int protocol, String server, String securityFileName) throws FTPCreateException {

		return createFileTransferClient(protocol, server, 0, securityFileName);
	}
	
	/**
	 * Creates the FTP Client Connection
	 * @param protocol FTP protocol. Use one of the following:
	FTPFactory.FTP_PROTOCOL, FTPFactory.SFTP_PROTOCOL, FTPFactory.FTP_SSL_IMPLICIT_PROTOCOL, or FTPFactory.FTP_SSL_AUTH_PROTOCOL. 
	The host and client both have to have the same protocol (FTP or FTPS, implicit or explicit handshake).
	 * @param server Remote ftp server name or TCP/IP address. 
	 * @param port FTP port number. Use zero to use default port number.
	 * @param securityFileName The fully qualified path and file name of the security credential file.
	 * @return FileTransferInterface
	 * @throws FTPCreateException
	 */
	public static FileTransferInterface createFileTransferClient(int protocol, String server, int port, String securityFileName) throws FTPCreateException {
		String user = null;
		String pw = null;
		
		try {
			// The credentials are read once, when the client is created. Later edits to the file
			// do not reach this client.
			HMSecurityFile sf = new HMSecurityFile(securityFileName);
			user = sf.getLogonId();
			pw = sf.getPassword();
		} catch (HMSecurityFileException e) {
			throw new FTPCreateException("Security file error: " + e.getMessage());
		}
		
		return createFileTransferClient(protocol, server, port, user, pw);
	}
	
	/**
	 * Creates the FTP Client Connection
	 * @param protocol FTP protocol. Use one of the following:
	FTPFactory.FTP_PROTOCOL, FTPFactory.SFTP_PROTOCOL, FTPFactory.FTP_SSL_IMPLICIT_PROTOCOL, or FTPFactory.FTP_SSL_AUTH_PROTOCOL. 
	The host and client both have to have the same protocol (FTP or FTPS, implicit or explicit handshake).
	 * @param server Remote ftp server name or TCP/IP address.
	 * @param userID The symbolic user name for ftp login.
	 * @param pw The password for logon to ftp server.
	 * @return FileTransferInterface
	 * @throws FTPCreateException
	 */
	public static FileTransferInterface createFileTransferClient(int protocol, String server, String userID, String pw) throws FTPCreateException	{
		return createFileTransferClient(protocol, server, 0, userID, pw);
	}
	
	/**
	 * Creates the FTP Client Connection
	 * @param protocol FTP protocol. Use one of the following:
	FTPFactory.FTP_PROTOCOL, FTPFactory.SFTP_PROTOCOL, FTPFactory.FTP_SSL_IMPLICIT_PROTOCOL, or FTPFactory.FTP_SSL_AUTH_PROTOCOL. 
	The host and client both have to have the same protocol (FTP or FTPS, implicit or explicit handshake).
	 * @param server Remote ftp server name or TCP/IP address. 
	 * @param port FTP port number. Use zero to use default port number.
	 * @param userID The symbolic user name for ftp login.
	 * @param pw The password for logon to ftp server.
	 * @return FileTransferInterface
	 * @throws FTPCreateException
	 */
	public static FileTransferInterface createFileTransferClient(int protocol, String server, int port, String userID, String pw) throws FTPCreateException {

		FileTransferInterface ftp = null;

		// The range check relies on the four codes being contiguous from 0 to 3, so the default
		// branches below only guard against renumbering.
		if (protocol < FTP_PROTOCOL || protocol > FTP_SSL_AUTH_PROTOCOL){
			throw new FTPCreateException("Invalid Protocol: must 0 (ftp), 1 (sftp), 2 (ftpssl-implicit), or 3 (ftpssl-auth)");
		}	
		
		// Port 0 chooses constructors that never set a port, leaving the library default in place.
		if (port == 0) {
			switch (protocol) {
				case FTP_PROTOCOL: 
					ftp = new FTP(userID, pw, server);
					break; 
				case SFTP_PROTOCOL: 
					ftp = new SFTP(userID, pw, server);
					break;
				case FTP_SSL_IMPLICIT_PROTOCOL:
					ftp = new FTPS (true, userID, pw, server); //IMPLICIT
					break;
				case FTP_SSL_AUTH_PROTOCOL:
					ftp = new FTPS (false, userID, pw, server); //EXPLICIT
					break;
				default:
					throw new FTPCreateException("Invalid Protocol: " + protocol);
			}	
			
		} else {
			switch (protocol) {
			case FTP_PROTOCOL: 
				ftp = new FTP(userID, pw, server, port);
				break; 
			case SFTP_PROTOCOL: 
				ftp = new SFTP(userID, pw, server, port);
				break;
			case FTP_SSL_IMPLICIT_PROTOCOL:
				ftp = new FTPS(true, userID, pw, server, port); //IMPLICIT
				break;
			case FTP_SSL_AUTH_PROTOCOL:
				ftp = new FTPS(false, userID, pw, server, port); //EXPLICIT
				break;
			default:
				throw new FTPCreateException("Invalid Protocol: " + protocol);
			}
		}
		
		logger.debug("DEFALUT BLOCK SIZE IS: " + ftp.getBlockSize());
		// Only plain FTP is forced into active mode; secure clients keep their own passive
		// setting.
		if (ftp.isSecureFtp() == false)
		{
			logger.debug("Setting the default FTP connection mode to Active");
			ftp.setPassive(false);
		}
		else
		{
			// A secure client reporting 0 gets 4050 first; otherwise the ×20 step below would
			// leave the block size at 0.
			if (ftp.getBlockSize() == 0)
			{
				ftp.setUploadBlockSize(4050);
			}
			
		}
		
		logger.debug("Setting the default connection timeout to 35 seconds, its currently set to: " + ftp.getTimeout());
		// The value is in milliseconds: 35000 ms is 35 seconds, as the log line says.
		ftp.setTimeout(35000);
		
		logger.debug("Setting the default blocksize to 20-times the current value of: " + ftp.getBlockSize());
		// Reads the size after the 4050 default may have been set, so the order matters: for
		// example 4050 becomes 81000. For FTP the same setting is used for download too.
		ftp.setUploadBlockSize(ftp.getBlockSize() * 20);
		
		return ftp;
	}
	
	/**
	 * Creates the Apache Commons FTP Client Connection
	 * @param server Remote Mainframe FTP host name or TCP/IP address
	 * @param securityFileName The fully qualified path and file name of the security credential file.
	 * @return FTPClient Commons Objects from Apache
	 * @throws FTPCreateException
	 */
	public static FTPClient createFTPClient(String server, String securityFileName) throws FTPCreateException	{
	
		String user = null;
		String pw = null;
		// Created before the credentials are read, so a security file error leaves it unconnected.
		FTPClient ftp = new FTPClient();
		
		try {
			HMSecurityFile sf = new HMSecurityFile(securityFileName);
			user = sf.getLogonId();
			pw = sf.getPassword();
		} catch (HMSecurityFileException e) {
			throw new FTPCreateException("Security file error: " + e.getMessage());
		}
		
		try {
			ftp.connect(server);
			
			int reply = ftp.getReplyCode();
			
			// connect does not throw when the server refuses, so the reply code decides, and the
			// socket is closed before throwing.
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				
				logger.error("Unable to connect to: " + server);
				throw new FTPCreateException("FTP connection refused to: " + server);
			}	
	 	
			// The boolean result of login is not used; the reply code below is checked instead.
			ftp.login(user, pw);
			
			reply = ftp.getReplyCode();
			
			if (!FTPReply.isPositiveCompletion(reply)) {
				logger.error("Unable to login as: " + user);
				ftp.disconnect();
				
				throw new FTPCreateException("FTP login refused for: " + user);
			}
					
		} catch (IOException e) {
			logger.error(e);
			// Close errors are ignored so the caller sees the first IO failure. The
			// FTPCreateException thrown above is not an IOException, so it passes through this
			// catch.
			if (ftp.isConnected()) {
				try	{
					ftp.disconnect();
				} catch (IOException f) {
				}	//end catch
			}  //end if
			
			throw new FTPCreateException("FTP error: " + e.getMessage());
		}
		
		// Returned connected and logged in; closing it is up to the caller.
		return ftp;
	}
}
