package com.telbemex.base.net;

import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;
import com.jscape.inet.sftp.Sftp;
import com.jscape.inet.sftp.SftpException;
import com.jscape.inet.ssh.util.SshParameters;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/** <p>Description:
This class is an implementation of the FileTransferInterface which
is a sftp implementatoin.
</p>


USAGE:

To Create a FTP Object:

SFTP ftp = new SFTP("userId", "password", "ftpFullyQualifiedHostName");	//note: created using the default SSH port
->OR<-
SFTP ftp = new SFTP("userId", "password", "ftpFullyQualifiedHostName", port);  //note: created at the specified port

and to connect to the ftp server:

ftp.connect();

**/
public final class SFTP implements FileTransferInterface {


	private static Logger logger = Logger.getLogger(SFTP.class.getName());
	/**
	 * Defaults to false, so the FTP-only operations (character encoding, passive mode) throw
	 * UnsupportedOperationException until ignoreUnsupportedOperationExceptions(true) is called.
	 */
	private boolean ignoreUnsupportedOperation = false;
	private String user = null;
	private String password = null;
	private String hostName = null;
	/**
	 * 0 selects the default SSH port; see initialize.
	 */
	private int port = 0;

	/**
	 * Created once by initialize and reused for every connect and disconnect. Host, port, user and
	 * password are fixed for the life of the object.
	 */
	private Sftp ftp = null;
	/**
	 * Holds whatever was last passed to setDebug, so getDebug reports this copy rather than asking
	 * the client.
	 */
	private boolean debugState = false;

	/** protected constructor  use to create a new object
	 * @param user String
	 * @param pw String
	 * @param host String
	 */
	protected SFTP(String user, String pw, String host) {
		// Both constructors are protected and the class is final, so only code in this package can
		// create instances.
		this.user = user;
		password = pw;
		hostName = host;
		// initialize must run after the fields are assigned, because it reads them to build the
		// connection parameters.
		initialize();
	}

	/** protected constructor  use to create a new object
	 * @param user String
	 * @param pw String
	 * @param host String
	 * @param port int
	 */
	protected SFTP(String user, String pw, String host, int port) {
		this.user = user;
		password = pw;
		hostName = host;
		this.port = port;
		initialize();
	}

	/** Builds the connection parameters for the host, port (or default), user and password,
	 *  and creates the underlying Sftp client (without connecting).
	 */
	private void initialize() {
		SshParameters params = null;

		// A port of 0 means "use the library's default SSH port". This covers the three-argument
		// constructor and also an explicit 0 passed to the four-argument one.
		if (port == 0) {
			params = new SshParameters(hostName, user, password);
		} else {
			params = new SshParameters(hostName, port, user, password);
		}

		// this is data for debug purposes:
		if (logger.isDebugEnabled()) {
			logger.debug("connection Settings ");
			logger.debug("SFTP host: " + params.getSshHostname());
			logger.debug("SFTP user: " + params.getSshUsername());
			logger.debug("SFTP port: " + params.getSshPort());
		}

		// create the client:
		ftp = new Sftp(params);
	}

	/** Resets the settings used when proxy settings are set via the {@link #setProxyHost(String proxyHost, int proxyPort)}
	 *  and {@link #setProxyAuthentication(String securityFileName)} methods.
	 */
	public void clearProxySettings() {
		// This is a class-level call on Sftp and is not tied to this instance. It clears proxy
		// settings that setProxyHost and setProxyAuthentication made through any SFTP object.
		Sftp.clearProxySettings();
	}

	/** Connect this class to the specified host with the given user/password.  */
	public void connect() throws FileTransferException {
		String errMsg = null;

		try {

			// Any open session is closed first, so calling connect again starts a new session on
			// the same client.
			if ((ftp != null) && (ftp.isConnected())) {
				ftp.disconnect();
			}

			ftp.connect();

			// A connect call that returns without an exception but leaves the client unconnected
			// is treated as a refused login.
			if (!ftp.isConnected()) {
				errMsg = "FTP connection refused to: " + hostName + " with id " + user + ".";
				logger.error(errMsg);
				throw new FileTransferException(errMsg);
			} else {
				// Debug-level only, so a successful connect leaves no trace at the default log
				// level.
				logger.debug("connected ");
			}
		} catch (SftpException e) {
			errMsg = "Unable to connect to: " + hostName + " with id " + user + ".";
			logger.error(errMsg);
			logger.error(e);
			// The two-argument form keeps both the library's message and the host/user context
			// built above.
			throw new FileTransferException(e.getMessage(), errMsg);
		} catch (FileTransferException e) {
			throw e;
		} catch (Exception e) {
			errMsg = "Unknown Exception: Unable to connect to: " + hostName + " with id " + user + ".";
			logger.error(errMsg);
			logger.error(e);
			throw new FileTransferException(e.getMessage(), errMsg);
		}
	}

	/** Deletes the specified directory (on the server).
	 * @param dir String
	 * @throws FileTransferException
	 */
	public void deleteDir(String dir) throws FileTransferException {
		try {
			// Each wrapper logs the library exception here because only its message is carried
			// into the FileTransferException.
			ftp.deleteDir(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Deletes the specified directory (on the server), including all files/directories
	 * it contains, if recursive is specified to be true.
	 * @param dir String
	 * @param recursive boolean
	 * @throws FileTransferException
	 */
	public void deleteDir(String dir, boolean recursive) throws FileTransferException {
		try {
			ftp.deleteDir(dir, recursive);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Deletes the specified file on the server.
	 * @param fileName String
	 */
	public void deleteFile(String fileName) throws FileTransferException {
		try {
			ftp.deleteFile(fileName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Disconnects from the host. */
	public void disconnect() {
		// The client is never null after construction, so this can be called before connect.
		ftp.disconnect();
	}

	/** Downloads a file from the server, writing its data to the stream specified.
	 * @param out OutputStream
	 * @param remoteFile String
	 */
	public void download(OutputStream out, String remoteFile) throws FileTransferException {
		try {
			ftp.download(out, remoteFile);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Downloads the specified file from the server
	 * @param remoteFile String
	 * @return File
	 */
	public File download(String remoteFile) throws FileTransferException {
		try {
			return ftp.download(remoteFile);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Downloads a file from the server, saving the data to the file specified in localFile.
	 * @param remoteFile String
	 * @param localFile String
	 */
	public File download(String remoteFile, String localFile) throws FileTransferException {
		try {
			return ftp.download(remoteFile, localFile);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Downloads the contents of the specified directory (including file names),
	 * creating the directory structure under the download directory
	 * @param dir String
	 */
	public void downloadDir(String dir) throws FileTransferException {
		try {
			ftp.downloadDir(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/**
	 * Returns the client's general block size, separate from the upload and download block sizes.
	 */
	public int getBlockSize() {
		return ftp.getBlockSize();
	}

	public PrintStream getDebugStream() {
		return ftp.getDebugStream();
	}

	/** Returns the name of the current remote directory.
	 * @return String
	 */
	public String getDir() throws FileTransferException {
		return ftp.getDir();
	}

	/** Returns an Enumeration of FTPDirEntry objects containing
	 * a directory of the remote server directory we are connected to
	 * in our current remote directory.  For the actual format of this list,
	 * see the actual provider of the SFTPDirEntry and the list it returns.
	 * @return Enumeration
	 */
	public Enumeration getDirListing() throws FileTransferException {
		try {
			return ftp.getDirListing();
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Returns an Enumeration of FTPDirEntry objects containing
	 * a directory of the specified remote server directory
	 * For the actual format of this list,
	 * see the actual provider of the SFTPDirEntry and the list it returns.
	 * @param dir String
	 * @return Enumeration
	 */
	public Enumeration getDirListing(String dir) throws FileTransferException {
		try {
			return ftp.getDirListing(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Returns a String containing a directory of the remote server
	 * directory we are connected to
	 * in our current remote directory.
	 * @return String
	 */
	public String getDirListingAsString() throws FileTransferException {
		try {
			return ftp.getDirListingAsString();
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Returns a String containing a directory of the specified remote server directory*
	 * @param dir String
	 * @return String
	 */
	public String getDirListingAsString(String dir) throws FileTransferException {
		try {
			return ftp.getDirListingAsString(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Return the data transfer (as strictly as possible) block size to be used
	 * on downloads (in bytes).
	 * @return int
	 */
	public int getDownloadBlockSize() {
		return ftp.getDownloadBlockSize();
	}

	/** Returns a Date containing the last modified date of the specified file on the remote server.
	 * @param fileName String
	 * @return Date
	 */
	public Date getFileTimestamp(String fileName) throws FileTransferException {
		try {
			return ftp.getFileTimestamp(fileName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Returns the file size of the specified file on the remote server.
	 * @param fileName String
	 * @return long
	 */
	public long getFilesize(String fileName) throws FileTransferException {
		try {
			return ftp.getFilesize(fileName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/**
	 * Returns the client's local directory, which is where downloads are written.
	 */
	public File getLocalDir() {
		return ftp.getLocalDir();
	}

	/** Returns an Enumeration of SFTPDirEntry objects containing
	 * a directory of the current local directory
	 * For the actual format of this list,
	 * see the actual provider of the SFTPDirEntry and the list it returns.
	 * @return Enumeration
	 */
	public Enumeration getLocalDirListing() {
		return ftp.getLocalDirListing();
	}

	/** Returns an Enumeration containing a directory of the specified local directory
	 * @param dir String
	 * @return Enumeration
	 */
	public Enumeration getLocalDirListing(String dir) {
		return ftp.getLocalDirListing(dir);
	}

	public int getMode() {
		return ftp.getMode();
	}

	/** Returns an Enumeration of SFTPDirEntry objects containing a directory listing of the file names
	 * in the current directory on the remote server.
	 * @return Enumeration
	 */
	public Enumeration getNameListing() throws FileTransferException {
		try {
			return ftp.getNameListing();
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Returns an Enumeration of SFTPDirEntry objects containing a directory listing of the file names
	 * of the specified directory on the remote server (from the parameter passed in).
	 * @param dir String
	 * @return Enumeration
	 */
	public Enumeration getNameListing(String dir) throws FileTransferException {
		try {
			return ftp.getNameListing(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	public int getTimeout() {
		return ftp.getTimeout();
	}

	/** Returns the data transfer (as strictly as possible) block size to be used (in bytes).
	 * @return int
	 */
	public int getUploadBlockSize() {
		return ftp.getUploadBlockSize();
	}

	/** Interrupts the download in progress (so that multiple downloads can
	 * be examined for progress, and stopped if necessary).
	 */
	public void interrupt() {
		ftp.interrupt();
	}

	/**
	 * Reports the flag set by interrupt, which stays set until reset is called.
	 */
	public boolean interrupted() {
		return ftp.interrupted();
	}

	public boolean isConnected() {
		return ftp.isConnected();
	}

	/** Makes a directory on the server with the specified name.
	 * @param dir String
	 */
	public void makeDir(String dir) throws FileTransferException {
		try {
			ftp.makeDir(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Makes a directory on the local machine with the specified name.
	 * @param dir String
	 * @return File
	 */
	public File makeLocalDir(String dir) {
		return ftp.makeLocalDir(dir);
	}

	/** Downloads the contents of the specified directory and subdirectories,
	 * creating the directory structure under the download directory (and all
	 * file names retain their original name).  This will only download these
	 * items if the client has been in a "connected" state, as this
	 * will auto-verify that we have a valid connection.
	 * @param dir String
	 */
	public void mdownload(String dir) throws FileTransferException {
		try {
			ftp.mdownload(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Downloads the files in the enumeration given to the current download directory.
	 * @param fileNames Enumeration
	 */
	public void mdownload(Enumeration fileNames) throws FileTransferException {
		try {
			ftp.mdownload(fileNames);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the specified directory and subdirectories,
	 * creating the directory structure under the current directory (and all
	 * file names retain their original name).
	 * @param dir String
	 */
	public void mupload(String dir) throws FileTransferException {
		try {
			ftp.mupload(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the files in the enumeration given (must be files, since we have no
	 * way of handling directories).  However, these files CAN include their complete path
	 * (ie this is passed to the File constructor via Enumeration.nextElement.toString()
	 * which can have the complete path.
	 * @param fileNames Enumeration
	 */
	public void mupload(Enumeration fileNames) throws FileTransferException {
		try {
			ftp.mupload(fileNames);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/**
	 * Renames on the remote server. A library failure is logged and rethrown with its message,
	 * like the other wrappers.
	 */
	public void renameFile(String from, String to) throws FileTransferException {
		try {
			ftp.renameFile(from, to);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Resets the "interrupt" flag on this class (so that multiple downloads
	 * can use the same class, and checked for interruption on each download).
	 */
	public void reset() {
		// The interrupt flag set by interrupt stays set until this is called, so it must be reset
		// before reusing the object for another transfer.
		ftp.reset();
	}

	/** Downloads a file from the server (resuming a prior download from the offset specified).
	 * @param remoteFile String
	 * @param offset long
	 */
	public File resumeDownload(String remoteFile, long offset) throws FileTransferException {
		try {
			return ftp.resumeDownload(remoteFile, offset);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Downloads a file from the server (resuming a prior download from the offset specified).
	 * The data is saved to the local file specified in localFile) from the offset specified.
	 * @param remoteFile String
	 * @param localFile String
	 * @param offset long
	 */
	public File resumeDownload(String remoteFile, String localFile, long offset) throws FileTransferException {
		try {
			return ftp.resumeDownload(remoteFile, localFile, offset);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server from the specified offset.
	 * @param localfile File
	 * @param offset long
	 */
	public void resumeUpload(File localfile, long offset) throws FileTransferException {
		try {
			ftp.resumeUpload(localfile, offset);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server from the specified offset.
	 * @param localFile String
	 * @param offset long
	 */
	public void resumeUpload(String localFile, long offset) throws FileTransferException {
		try {
			ftp.resumeUpload(localFile, offset);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Sets the data transfer mode to ASCII.
	 */
	public void setAscii() throws FileTransferException {
		ftp.setAscii();
	}

	/** Sets the auto disconnect behavior o f this class (i.e., automatically verify
	 * that we are connected when the class is used, and if we are not, the
	 * connection is established again).
	 * @param auto boolean
	 */
	public void setAuto(boolean auto) {
		ftp.setAuto(auto);
	}

	/** Sets the data transfer mode to BINARY.
	 */
	public void setBinary() throws FileTransferException {
		ftp.setBinary();
	}

	public void setDebug(boolean debug) {
		// The local copy is updated before the client so getDebug matches the most recent call.
		debugState = debug;
		ftp.setDebug(debug);
	}

	public void setDebugStream(PrintStream stream) {
		ftp.setDebugStream(stream);
	}

	/** Sets the current directory (on the server) to the directory specified
	 * (IF it exists, and we have write access).
	 * @param dir String
	 */
	public void setDir(String dir) throws FileTransferException {
		// The directory is changed first and only then checked by asking for the size of the
		// directory now current ("."), so a relative name is not looked up inside itself; a failed
		// check throws after the remote current directory has already moved. A failure of the size
		// lookup is reported with a fixed message and is not logged, unlike the failure of the
		// change itself.
		try {
			ftp.setDir(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}

		// check for invalid directory
		try {
			// get size of this directory.
			ftp.getFilesize(".");
		} catch (SftpException e) {
			// directory didn't exist
			throw new FileTransferException("No such directory, or size could not be determined for this directory.");
		}
	}

	/** Sets the current directory (on the server) to the parent directory,
	 * (IF it exists).
	 */
	public void setDirUp() throws FileTransferException {
		try {
			ftp.setDirUp();
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Sets the data transfer (as strictly as possible) block size to be used
	 * on downloads.
	 * @param size int
	 */
	public void setDownloadBlockSize(int size) {
		ftp.setDownloadBlockSize(size);
	}

	/** Sets the current directory (on the local machine) to the directory specified
	 * (IF it exists, an we have write access).
	 * @param dir File
	 */
	public void setLocalDir(File dir) {
		ftp.setLocalDir(dir);
	}

	/** Sets the user/password for the proxy connection.
	 * @param securityFileName String
	 */
	public void setProxyAuthentication(String securityFileName) throws FileTransferException {
		try {
			HMSecurityFile sf = new HMSecurityFile(securityFileName);
			// The logon id and password come from the named security file and are set at class
			// level on Sftp, like the proxy host. A file that cannot be read surfaces as a
			// FileTransferException carrying the security file's message.
			com.jscape.inet.sftp.Sftp.setProxyAuthentication(sf.getLogonId(), sf.getPassword());
		} catch (HMSecurityFileException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Specifies the proxy settings, if a proxy service is to be used for
	 * the primary connection.
	 * @param host String -- IP address/DNS name of the proxy service to use
	 * @param port int -- port number of the proxy service
	 */
	public void setProxyHost(String host, int port) {
		// The proxy host is set on the Sftp class, not on this client, so it is shared with every
		// other SFTP object and stays in place until clearProxySettings is called.
		com.jscape.inet.sftp.Sftp.setProxyHost(host, port);
	}

	/** Sets the default amount of time to wait for a connection or download
	 * of data before reporting an error (in seconds).
	 * @see #getTimeout
	 * @param timeout int
	 */
	public void setTimeout(int timeout) {
		ftp.setTimeout(timeout);
	}

	/** Sets the data transfer (as strictly as possible) block size to be used (in bytes).
	 * @param size int
	 */
	public void setUploadBlockSize(int size) {
		ftp.setUploadBlockSize(size);
	}

	/** Uploads the contents of the specified local file*.
	 * @param file File
	 */
	public void upload(File file) throws FileTransferException {
		try {
			ftp.upload(file);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server, renaming it (if given)
	 * to the name specified in remoteName (unless that is null, in which case it is uploaded
	 * via it's own name).
	 * @param localFile File 
	 * @param remoteName String
	 */
	public void upload(File localFile, String remoteName) throws FileTransferException {
		try {
			ftp.upload(localFile, remoteName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server, renaming it (if given)
	 * to the name specified in remoteName (unless that is null, in which case it is uploaded
	 * via it's own name), overwriting existing file if specified.
	 * @param localFile File
	 * @param remoteName String
	 * @param overwrite boolean
	 */
	public void upload(File localFile, String remoteName, boolean overwrite) throws FileTransferException {
		try {
			ftp.upload(localFile, remoteName, overwrite);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the specified local file*.
	 * @param file File
	 * @param overwrite boolean
	 */
	public void upload(File file, boolean overwrite) throws FileTransferException {
		try {
			ftp.upload(file, overwrite);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the specified local file*.
	 * @param localFile String
	 */
	public void upload(String localFile) throws FileTransferException {
		try {
			ftp.upload(localFile);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server, renaming it (if given)
	 * to the name specified in remoteName (unless that is null, in which case it is uploaded
	 * via it's own name).
	 * @param localFile String
	 * @param remoteName String
	 */
	public void upload(String localFile, String remoteName) throws FileTransferException {
		try {
			ftp.upload(localFile, remoteName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads a file to the remote server, renaming it (if given)
	 * to the name specified in remoteName (unless that is null, in which case it is uploaded
	 * via it's own name), overwriting existing file if specified.
	 * @param localFile String
	 * @param remoteName String
	 * @param overwrite boolean
	 */
	public void upload(String localFile, String remoteName, boolean overwrite) throws FileTransferException {
		try {
			ftp.upload(localFile, remoteName, overwrite);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the specified local file*.
	 * @param localFile String
	 * @param overwrite boolean
	 */
	public void upload(String localFile, boolean overwrite) throws FileTransferException {
		try {
			ftp.upload(localFile, overwrite);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the byte array as the save name file*.
	 * @param data byte[]
	 * @param remoteName String
	 */
	public void upload(byte[] data, String remoteName) throws FileTransferException {
		try {
			ftp.upload(data, remoteName);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the byte array as the save name file*
	 * and overwrites if specified.
	 * @param data byte[]
	 * @param remoteName String
	 * @param overwrite boolean
	 */
	public void upload(byte[] data, String remoteName, boolean overwrite) throws FileTransferException {
		try {
			ftp.upload(data, remoteName, overwrite);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** Uploads the contents of the specified local directory, and maintains
	 * the same structure on the remote server.
	 * @param dir File
	 */
	public void uploadDir(File dir) throws FileTransferException {
		try {
			ftp.uploadDir(dir);
		} catch (SftpException e) {
			logger.error(e);
			throw new FileTransferException(e.getMessage());
		}
	}

	/** ###The default character encoding that will be used when communicating with the server.###
	 * @return String - null if unsupported operations are ignored, otherwise an exception is thrown
	 * @exception UnsupportedOperationException With an unsupported operation
	 */
	public String getCharacterEncoding() {
		// When ignoring, the getter returns a neutral value: null here and false for getPassive.
		if (ignoreUnsupportedOperation)
			return null;
		else
			throw new UnsupportedOperationException("CharacterEncoding is unsupported in sftp.");
	}

	/** ###Indicates the passive connection mode for classes that support it.###
	 * @return boolean
	 * @exception UnsupportedOperationException With an unsupported operation
	 */
	public boolean getPassive() {
		if (ignoreUnsupportedOperation)
			return false;
		else
			throw new UnsupportedOperationException("Passive is unsupported in sftp.");
	}

	/** ###The default character encoding that will be used when communicating with the server.###
	 * @param encoding String
	 * @exception UnsupportedOperationException With an unsupported operation
	 */
	public void setCharacterEncoding(String encoding) {
		// When ignoring, the setter does nothing and the value is not stored anywhere.
		if (!ignoreUnsupportedOperation)
			throw new UnsupportedOperationException("CharacterEncoding is unsupported in sftp.");
	}

	/** ###Indicates the passive connection mode for classes that support it.###
	 * @param passive boolean
	 * @exception UnsupportedOperationException With an unsupported operation
	 */
	public void setPassive(boolean passive) {
		if (!ignoreUnsupportedOperation)
			throw new UnsupportedOperationException("Passive is unsupported in sftp.");
	}
	
	/** Returns the host name that will be used for connecting to the resource.
	 * @return String
	 */
	public String getHostName() {
		return hostName;
	}

	/** Returns the port number that the service is listening to on the remote server.
	 * @return int
	 */
	public int getPort() {
		// Returns the value given to the constructor, so it is 0 when the default SSH port is
		// used, not the port actually connected to. The resolved port is only visible in the debug
		// log written by initialize.
		return port;
	}

	/** Returns the user name of the user to use for connecting to the server.
	 * @return String
	 */
	public String getUser() {
		return user;
	}

	/** Returns a boolean value indicating whether or not the connection is secure.
	 * @return boolean
	 */
	public boolean isSecureFtp() {
		// Always true, since every transfer in this class goes over SSH.
		return true;
	}
	
	/** Returns the state of debugging for this class (if debug message sshuld appear).
	 * @return boolean
	 */
	public boolean getDebug() {
		return debugState;
	}

	/**
	 * Helpful when you want no exceptions to be thrown when an UnsupportedOperation is encountered.
	 * @param ignore boolean
	 */
	public void ignoreUnsupportedOperationExceptions(boolean ignore) {
		// Controls the four character-encoding and passive-mode methods only. Every other method
		// behaves the same either way.
		ignoreUnsupportedOperation = ignore;
	}

	/** Adds a TelbemexFtpListener listener to the listeners that will be called in case of events for debugging or logging
	 * purposes.  By default there are no listeners unless you add them.
	 * @param listener TelbemexFtpListener
	 */
	public void addFtpListener(TelbemexFtpListener listener) {
		// The listener is handed straight to the client, so it receives the client's events for
		// this instance only.
		ftp.addSftpListener(listener);
	}

}
