/*
 * Adapts the imported Ftp client to FileTransferInterface, so callers can drive plain FTP through
 * the same calls FTPFactory offers for the other protocols. The constructors store host, user,
 * password and an optional port, then build a single Ftp client that every later method delegates
 * to; connect() opens or reopens the session on that client. Methods whose client call declares
 * FtpException catch it, log it and rethrow a FileTransferException. Proxy host and proxy
 * credentials go through static Ftp methods rather than this instance's client, and the upload and
 * download block sizes share the client's single block transfer size.
 */
package com.telbemex.base.net;

import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;
import com.jscape.inet.ftp.Ftp;
import com.jscape.inet.ftp.FtpException;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class FTP implements FileTransferInterface
{
	/**
	 * Shared by all instances; initialize() writes host and user to it at debug level, but never
	 * the password.
	 */
	private static Logger logger = Logger.getLogger(FTP.class);
	
	/**
	 * Read only by getLocalDirListing(String). It is false by default, so that call throws until
	 * ignoreUnsupportedOperationExceptions(true) has been made.
	 */
	private boolean ignoreUnsupportedOperation = false;
	
	private String user = null;
	private String password = null;
	private String hostName = null;
	/**
	 * Zero means no port was given; initialize() then leaves the client's own default in place,
	 * and getPort() still returns 0.
	 */
	private int port = 0;
	
	/**
	 * Created once in initialize() from the constructors and not reassigned afterwards, so
	 * connect() and every delegating method reuse this same client.
	 */
	private Ftp ftp = null;
	
	/**
	 * constructor
	 * @param user
	 * @param pw
	 * @param host
	 */
	protected FTP(String user, String pw, String host)
	{
		this.user = user;
		this.password = pw;
		this.hostName = host;
		// Must run after the fields above are set, since initialize() builds the client from them.
		initialize();
	}
	
	/**
	 * constructor
	 * @param user
	 * @param pw
	 * @param host
	 * @param port
	 */
	protected FTP(String user, String pw, String host, int port)
	{
		this.user = user;
		this.password = pw;
		this.hostName = host;
		this.port = port;
		initialize();
	}

	/**
	 * helper
	 */
	private void initialize()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("connection Settings ");
			logger.debug("FTP host: " + this.hostName);
			logger.debug("FTP user: " + this.user);			
		}
	
		// Both branches build the client the same way, and the port is only pushed to the client
		// when nonzero; for example, 0 keeps the client's default, while 2121 leads to
		// setPort(2121).
		if (this.port == 0)
		{
			this.ftp = new Ftp(hostName, user, password);
		}
		else
		{		
			this.ftp = new Ftp(hostName, user, password);
			this.ftp.setPort(port);
		}
	}

	/**
	 * clear proxy setting
	 */
	public void clearProxySettings()
	{
		// Static call, so it applies at the Ftp class level rather than to this.ftp alone.
		Ftp.clearProxySettings(); 
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#connect()
	 */
	public void connect() throws FileTransferException
	{
		String errMsg = null;
		
		try 
		{
			// An open session is closed first, so a repeated connect() starts a fresh session on
			// the same client.
			if (this.ftp != null && this.ftp.isConnected())
			{
				this.ftp.disconnect();
			}	
			
			this.ftp.connect();
			
			// A connect() that returns without throwing but leaves the client disconnected is
			// treated as a refusal and reported with host and user.
			if (!this.ftp.isConnected())
			{
				errMsg = "FTP connection refused to: " + hostName + " with id " + user + ".";
				logger.error(errMsg);
				throw new FileTransferException(errMsg);				
			}
			
			logger.debug("connected ");
		} 
		catch (FtpException e) 
		{
			errMsg = "Unable to connect to: " + hostName  + " with id " + user + ".";
			logger.error(errMsg);
			logger.error(e);
			// Unlike the other methods, this passes both the library message and a host/user
			// message to FileTransferException.
			throw new FileTransferException(e.getMessage(), errMsg);	
		} 
		catch (FileTransferException e)
		{
			// This catch sits before the generic one so the refusal thrown above propagates
			// unchanged instead of being rewrapped as an unknown exception.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, including runtime exceptions raised by the client, is reported
			// with an Unknown Exception prefix.
			errMsg = "Unknown Exception: Unable to connect to: " + hostName  + " with id " + user + ".";
			logger.error(errMsg);
			logger.error(e);
			throw new FileTransferException(e.getMessage(), errMsg);	
		}

	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#deleteDir(java.lang.String)
	 */
	public void deleteDir(String dirName) throws FileTransferException
	{
		try 
		{
			this.ftp.deleteDir(dirName);
		} 
		catch (FtpException e) 
		{
			// Pattern used by every FtpException handler below: log the exception, then rethrow a
			// FileTransferException built from its message only, without the original attached as
			// cause.
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#deleteDir(java.lang.String, boolean)
	 */
	public void deleteDir(String dirName, boolean enabled) throws FileTransferException
	{
		try 
		{
			// The boolean is handed straight to the client; its meaning is defined by the client,
			// not here.
			this.ftp.deleteDir(dirName, enabled);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#deleteFile(java.lang.String)
	 */
	public void deleteFile(String fileName) throws FileTransferException
	{
		try 
		{
			this.ftp.deleteFile(fileName);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#disconnect()
	 */
	public void disconnect()
	{
		// This is the same client call connect() makes before reconnecting; there is no checked
		// exception to translate.
		this.ftp.disconnect();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#download(java.io.OutputStream, java.lang.String)
	 */
	public void download(OutputStream outputStream, String path) throws FileTransferException
	{
		try
		{
			// Writes the remote file at path into the caller's stream; this method neither opens
			// nor closes that stream.
			this.ftp.download(outputStream, path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
		
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#download(java.lang.String)
	 */
	public File download(String path) throws FileTransferException
	{
		try
		{
			// Returns whatever File the client produces; the local location is chosen by the
			// client, not by this method.
			return this.ftp.download(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#download(java.lang.String, java.lang.String)
	 */
	public File download(String remotePath, String localPath) throws FileTransferException
	{
		try
		{
			return this.ftp.download(remotePath, localPath);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#downloadDir(java.lang.String)
	 */
	public void downloadDir(String dirName) throws FileTransferException
	{
		try
		{
			this.ftp.downloadDir(dirName);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getBlockSize()
	 */
	public int getBlockSize()
	{
		// Same value as getDownloadBlockSize() and getUploadBlockSize(): all three read the
		// client's single block transfer size.
		return this.ftp.getBlockTransferSize();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDebugStream()
	 */
	public PrintStream getDebugStream()
	{
		return this.ftp.getDebugStream();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDir()
	 */
	public String getDir() throws FileTransferException
	{
		try 
		{
			// Remote working directory, as opposed to getLocalDir() further down.
			return this.ftp.getDir();
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDirListing()
	 */
	public Enumeration getDirListing() throws FileTransferException
	{
		try 
		{
			// Lists the current remote directory; the overload below takes an explicit path
			// instead.
			return this.ftp.getDirListing();
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDirListing(java.lang.String)
	 */
	public Enumeration getDirListing(String path) throws FileTransferException
	{
		try
		{
			return this.ftp.getDirListing(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDirListingAsString()
	 */
	public String getDirListingAsString() throws FileTransferException
	{
		try 
		{
			return this.ftp.getDirListingAsString();
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDirListingAsString(java.lang.String)
	 */
	public String getDirListingAsString(String path) throws FileTransferException
	{
		try 
		{
			return this.ftp.getDirListingAsString(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDownloadBlockSize()
	 */
	public int getDownloadBlockSize()
	{
		// After setUploadBlockSize(8192), this also returns 8192, because uploads and downloads
		// share one setting.
		return this.ftp.getBlockTransferSize();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getFileTimestamp(java.lang.String)
	 */
	public Date getFileTimestamp(String path) throws FileTransferException
	{
		try
		{
			return this.ftp.getFileTimestamp(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getFilesize(java.lang.String)
	 */
	public long getFilesize(String path) throws FileTransferException
	{
		try 
		{
			return this.ftp.getFilesize(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getLocalDir()
	 */
	public File getLocalDir()
	{
		// Local-side calls like this one and makeLocalDir() declare no FtpException, so nothing is
		// caught.
		return this.ftp.getLocalDir();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getLocalDirListing()
	 */
	public Enumeration getLocalDirListing()
	{
		return this.ftp.getLocalDirListing();	
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getLocalDirListing(java.lang.String)
	 */
	public Enumeration getLocalDirListing(String s) 
	{
		// When unsupported operations are ignored, an empty listing is returned. Otherwise this
		// throws the unchecked UnsupportedOperationException, never FileTransferException.
		if (this.ignoreUnsupportedOperation)
		{
			logger.warn("getLocalDirListing(String s1) is unsupport in ftp.");
			return new Vector().elements();
		}
		throw new UnsupportedOperationException("getLocalDirListing(String s1) is unsupport in ftp.");
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getMode()
	 */
	public int getMode()
	{
		return this.ftp.getMode();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getNameListing()
	 */
	public Enumeration getNameListing() throws FileTransferException
	{
		try 
		{
			return this.ftp.getNameListing();
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getNameListing(java.lang.String)
	 */
	public Enumeration getNameListing(String path) throws FileTransferException
	{
		try 
		{
			return this.ftp.getNameListing(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getTimeout()
	 */
	public int getTimeout()
	{
		// FTPFactory sets this to 35000 right after creating the client, overriding whatever the
		// client started with.
		return this.ftp.getTimeout();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getUploadBlockSize()
	 */
	public int getUploadBlockSize()
	{
		return this.ftp.getBlockTransferSize();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#interrupt()
	 */
	public void interrupt()
	{
		// Delegates to the client; interrupted() below reports the client's state rather than a
		// flag kept here.
		this.ftp.interrupt();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#interrupted()
	 */
	public boolean interrupted()
	{
		return this.ftp.interrupted();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#isConnected()
	 */
	public boolean isConnected()
	{
		// Asks the client each time, because this class keeps no connection flag of its own.
		return this.ftp.isConnected();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#makeDir(java.lang.String)
	 */
	public void makeDir(String dirName) throws FileTransferException
	{
		try
		{
			this.ftp.makeDir(dirName);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#makeLocalDir(java.lang.String)
	 */
	public File makeLocalDir(String dirName)
	{
		return this.ftp.makeLocalDir(dirName);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#mdownload(java.lang.String)
	 */
	public void mdownload(String path) throws FileTransferException
	{
		try 
		{
			// The path is passed as given; any matching of several files is left to the client.
			this.ftp.mdownload(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#mdownload(java.util.Enumeration)
	 */
	public void mdownload(Enumeration enumeration) throws FileTransferException
	{
		try
		{
			// The caller's enumeration is handed over as the same object, not copied, and is
			// consumed by the client.
			this.ftp.mdownload(enumeration);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#mupload(java.lang.String)
	 */
	public void mupload(String path) throws FileTransferException
	{
		try
		{
			this.ftp.mupload(path);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#mupload(java.util.Enumeration)
	 */
	public void mupload(Enumeration enumeration) throws FileTransferException
	{
		try 
		{
			this.ftp.mupload(enumeration);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#renameFile(java.lang.String, java.lang.String)
	 */
	public void renameFile(String from, String to) throws FileTransferException
	{
		try
		{
			this.ftp.renameFile(from, to);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#reset()
	 */
	public void reset()
	{
		// Only the client is reset; the host, user, password and port fields stored here keep
		// their values.
		this.ftp.reset();
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#resumeDownload(java.lang.String, long)
	 */
	public File resumeDownload(String path, long offset) throws FileTransferException
	{
		try
		{
			// No check is made on the offset here; any value, including a negative one, reaches
			// the client as is.
			return this.ftp.resumeDownload(path, offset);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#resumeDownload(java.lang.String, java.lang.String, long)
	 */
	public File resumeDownload(String remotePath, String localPath, long offset) throws FileTransferException
	{
		try
		{
			return this.ftp.resumeDownload(remotePath, localPath, offset);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#resumeUpload(java.io.File, long)
	 */
	public void resumeUpload(File file, long offset) throws FileTransferException
	{
		try
		{
			// As with resumeDownload, the offset is passed through without checks and the File is
			// handed over unchanged.
			this.ftp.resumeUpload(file, offset);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#resumeUpload(java.lang.String, long)
	 */
	public void resumeUpload(String path, long offset) throws FileTransferException
	{
		try
		{
			this.ftp.resumeUpload(path, offset);
		} 
		catch (FtpException e) 
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setAscii()
	 */
	public void setAscii() throws FileTransferException
	{
		try
		{
			// The client call declares FtpException, so it is translated like the transfer
			// methods; setAuto() below declares none and is not wrapped.
			this.ftp.setAscii();
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setAuto(boolean)
	 */
	public void setAuto(boolean enabled)
	{
		this.ftp.setAuto(enabled);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setBinary()
	 */
	public void setBinary() throws FileTransferException
	{
		try
		{
			this.ftp.setBinary();
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setDebug(boolean)
	 */
	public void setDebug(boolean enabled)
	{
		this.ftp.setDebug(enabled);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setDebugStream(java.io.PrintStream)
	 */
	public void setDebugStream(PrintStream printStream)
	{
		this.ftp.setDebugStream(printStream);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setDir(java.lang.String)
	 */
	public void setDir(String path) throws FileTransferException
	{
		try
		{
			this.ftp.setDir(path);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setDirUp()
	 */
	public void setDirUp() throws FileTransferException
	{
		try
		{
			this.ftp.setDirUp();
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
		
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setDownloadBlockSize(int)
	 */
	public void setDownloadBlockSize(int size)
	{
		// Shared with setUploadBlockSize(): the last call of either one wins for both directions.
		this.ftp.setBlockTransferSize(size);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setLocalDir(java.io.File)
	 */
	public void setLocalDir(File file)
	{
		this.ftp.setLocalDir(file);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setProxyAuthentication(java.lang.String)
	 */
	public void setProxyAuthentication(String securityFileName) throws FileTransferException
	{
		try
		{
			// Reads the logon id and password from the named security file on every call; a
			// failure while reading becomes a FileTransferException.
			HMSecurityFile sf = new HMSecurityFile(securityFileName);			
			// Static call, so these credentials are set at the Ftp class level rather than on
			// this.ftp alone.
			Ftp.setProxyAuthentication(sf.getLogonId(), sf.getPassword());
		} 
		catch (HMSecurityFileException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setProxyHost(java.lang.String, int)
	 */
	public void setProxyHost(String host, int port)
	{
		// Also static. The port argument shadows the port field, which is left untouched.
		Ftp.setProxyHost(host, port);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setTimeout(int)
	 */
	public void setTimeout(int timeout)
	{
		this.ftp.setTimeout(timeout);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setUploadBlockSize(int)
	 */
	public void setUploadBlockSize(int size)
	{
		// FTPFactory calls this with 20 times getBlockSize(). Because both directions share the
		// setting, a size of 4096 becomes 81920 for downloads too.
		this.ftp.setBlockTransferSize(size);
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File)
	 */
	public void upload(File file) throws FileTransferException
	{
		try
		{
			this.ftp.upload(file);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File, java.lang.String)
	 */
	public void upload(File file, String remotePath) throws FileTransferException
	{
		try
		{
			this.ftp.upload(file, remotePath);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File, java.lang.String, boolean)
	 */
	public void upload(File file, String remotePath, boolean enabled) throws FileTransferException
	{
		try
		{
			this.ftp.upload(file, remotePath, enabled);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File, boolean)
	 */
	public void upload(File file, boolean enabled) throws FileTransferException
	{
		try
		{
			this.ftp.upload(file, enabled);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String)
	 */
	public void upload(String path) throws FileTransferException
	{
		try
		{
			this.ftp.upload(path);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String, java.lang.String)
	 */
	public void upload(String localPath, String remotePath) throws FileTransferException
	{
		try
		{
			this.ftp.upload(localPath, remotePath);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String, java.lang.String, boolean)
	 */
	public void upload(String localPath, String remotePath, boolean enabled) throws FileTransferException
	{
		try
		{
			this.ftp.upload(localPath, remotePath, enabled);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String, boolean)
	 */
	public void upload(String path, boolean enabled) throws FileTransferException
	{
		try
		{
			this.ftp.upload(path, enabled);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

    /* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(byte[], java.lang.String)
	 */
	public void upload(byte[] data, String remotePath) throws FileTransferException
	{
		try
		{
			// Sends the byte array as the content of remotePath, with no local file involved.
			this.ftp.upload(data, remotePath);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#upload(byte[], java.lang.String, boolean)
	 */
	public void upload(byte[] data, String remotePath, boolean enabled) throws FileTransferException
	{
		try
		{
			this.ftp.upload(data, remotePath, enabled);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#uploadDir(java.io.File)
	 */
	public void uploadDir(File file) throws FileTransferException
	{
		try
		{
			this.ftp.uploadDir(file);
		} 
		catch (FtpException e)
		{
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getCharacterEncoding()
	 */
	public String getCharacterEncoding()
	{
		// The character encoding reported here is the client's wire encoding;
		// setCharacterEncoding() writes the same property.
		return this.ftp.getWireEncoding();
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getPassive()
	 */
	public boolean getPassive()
	{
		return this.ftp.getPassive();
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setCharacterEncoding(java.lang.String)
	 */
	public void setCharacterEncoding(String encoding)
	{
		this.ftp.setWireEncoding(encoding);
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#setPassive(boolean)
	 */
	public void setPassive(boolean enabled)
	{
		// FTPFactory calls this with false for every instance of this class, because isSecureFtp()
		// returns false.
		this.ftp.setPassive(enabled);
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getHostName()
	 */
	public String getHostName()
	{
		// Returns the constructor argument, not a value read back from the client.
		return this.hostName;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getPort()
	 */
	public int getPort()
	{
		// Returns 0 when the object was built without a port, even though the client then uses its
		// own default.
		return port;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getUser()
	 */
	public String getUser()
	{
		return user;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#isSecureFtp()
	 */
	public boolean isSecureFtp()
	{
		// Constant false. FTPFactory uses it to pick active mode for this class and to skip the
		// block-size default it applies only to secure clients.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#getDebug()
	 */
	public boolean getDebug()
	{
		return this.ftp.getDebug();
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#ignoreUnsupportedOperationExceptions(boolean)
	 */
	public void ignoreUnsupportedOperationExceptions(boolean enable)
	{
		// Only records the flag; getLocalDirListing(String) above reads it.
		this.ignoreUnsupportedOperation = enable;
	}
	
	/* (non-Javadoc)
	 * @see com.telbemex.base.net.FileTransferInterface#addFtpListener(com.telbemex.base.net.TelbemexFtpListener)
	 */
	public void addFtpListener(TelbemexFtpListener listener)
	{
		// The listener is registered on this instance's client, unlike the static proxy settings
		// above.
		this.ftp.addFtpListener(listener);
	}
}
