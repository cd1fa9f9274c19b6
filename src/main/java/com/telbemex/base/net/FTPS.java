/*
 * Adapts the jscape Ftps client to FileTransferInterface so callers can move files over FTP
 * secured with TLS. The constructors store host, user, password and port, then initialize builds
 * one Ftps object that is kept for the life of the instance, turns on passive mode and picks
 * implicit SSL or explicit AUTH TLS. connect opens or reopens that object's session, and nearly
 * every other method forwards to it, turning a library FtpException into a logged
 * FileTransferException that carries the library's message. Proxy host, proxy credentials and
 * proxy clearing go through static Ftps calls, so they act at class level rather than on one
 * instance.
 */
package com.telbemex.base.net;

import com.telbemex.base.security.HMSecurityFileException;
import com.jscape.inet.ftp.FtpException;
import com.jscape.inet.ftps.Ftps;

import java.io.File;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * The class is final and its constructors are protected, so no subclass can exist and instances
 * can only be created from inside this package.
 */
public final class FTPS implements FileTransferInterface {
    /**
     * Static, so every instance writes to the same log category, and error lines from different
     * connections are told apart only by the host and user in the message text.
     */
    private static Logger logger = Logger.getLogger(FTPS.class.getName());

    /**
     * Only getLocalDirListing(String) reads this flag. It starts false, so that method throws
     * until ignoreUnsupportedOperationExceptions(true) is called.
     */
    private boolean ignoreUnsupportedOperation = false;
    private boolean implict_connection = false;
    private String user = null;
    private String password = null;
    private String hostName = null;
    /**
     * A value of 0 means no explicit port: initialize then skips setPort and the library keeps its
     * own default. getPort returns this stored value, not the port actually in use.
     */
    private int port = 0;

    /**
     * Created once by initialize from the constructor and never replaced. connect reopens this
     * same object, and almost every method delegates to it.
     */
    private Ftps ftp = null;

    /**
     * With implicit set, the port is forced to 990, the usual implicit FTPS port. With explicit
     * AUTH TLS it stays 0. For example, FTPS(true, u, p, h) stores 990, while FTPS(false, u, p, h)
     * stores 0 and relies on the library default.
     */
    protected FTPS(boolean implict_connection, String user, String password,
            String hostName) {
        this.implict_connection = implict_connection;
        this.user = user;
        this.password = password;
        this.hostName = hostName;
        if (implict_connection) {
            this.port = 990;
        }
        // This must run after all fields are assigned, because initialize reads them to build and
        // configure the Ftps object.
        this.initialize();
    }

    /**
     * The given port is used for both connection types. Unlike the four-argument constructor,
     * implicit mode does not force 990 here, so passing 0 with implicit true still leaves the
     * library default.
     */
    protected FTPS(boolean implict_connection, String user, String password,
            String hostName, int port) {
        this.implict_connection = implict_connection;
        this.user = user;
        this.password = password;
        this.hostName = hostName;
        this.port = port;

        this.initialize();
    }

    /**
     * Only builds and configures the Ftps object; no network connection is opened until connect is
     * called.
     */
    private void initialize() {
        // The password is left out of this debug output; only the mode, host, user and port are
        // written.
        if (logger.isDebugEnabled()) {
            logger.debug("connection Settings ");
            logger.debug("FTPS Implict: " + this.implict_connection);

            logger.debug("FTPS host: " + this.hostName);
            logger.debug("FTPS user: " + this.user);
            logger.debug("FTPS port: " + this.port
                    + " (if 0 then default will be used)");
        }

        // Both branches build Ftps in the same way. The only difference is that a nonzero port
        // adds setPort, so port 0 leaves the port choice to the library.
        if (this.port == 0) {
            this.ftp = new Ftps(this.hostName, this.user, this.password);
        } else {
            this.ftp = new Ftps(this.hostName, this.user, this.password);
            this.ftp.setPort(this.port);
        }
        // Passive mode is the starting state for every instance; setPassive can change it
        // afterwards.
        this.ftp.setPassive(true);

        // Implicit mode uses IMPLICIT_SSL, where TLS starts as soon as the socket opens. Otherwise
        // AUTH_TLS is used, where the plain control connection is upgraded after it connects.
        if (this.implict_connection) {
            logger.debug("Setting Implicit Connection: ");
            this.ftp.setConnectionType(Ftps.IMPLICIT_SSL);
        } else {
            logger.debug("Setting Auth Connection: ");
            this.ftp.setConnectionType(Ftps.AUTH_TLS);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#clearProxySettings()
     */
    public void clearProxySettings() {
    	// This is a static call on the Ftps class, so it clears proxy settings at class level and
    	// not only for this instance. It is the counterpart of setProxyHost and
    	// setProxyAuthentication.
    	Ftps.clearProxySettings();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#connect()
     */
    public void connect() throws FileTransferException {
        // errMsg is filled in only on a failure path; the same text goes both to the log and into
        // the exception.
        String errMsg = null;
        try {

            // An open session is closed first, so calling connect twice reconnects instead of
            // reusing or rejecting the existing session.
            if (this.ftp != null && this.ftp.isConnected()) {
                this.ftp.disconnect();
            }

            this.ftp.connect();

            // verify that the connection was established
            if (!ftp.isConnected()) {

                // This covers the case where the library returns without throwing but reports no
                // session. The message names the host and user and never the password.
                errMsg = "FTPS connection refused to: " + this.hostName
                        + " with id " + this.user + ".";
                logger.error(errMsg);
                throw new FileTransferException(errMsg);
            }

            logger.debug("connected ");

        } catch (FileTransferException e) {
            // The exception is rethrown unchanged. This catch must come before catch (Exception),
            // because FileTransferException is itself an Exception and would otherwise be
            // rewrapped with the unknown-exception text.
            throw e;
        } catch (FtpException e) {

            // The library's message becomes the exception message, and this host and user text
            // becomes the interface message returned by getTelbemexInterfaceMessage.
            errMsg = "FTPS Unable to connect to: " + this.hostName
                    + " with id " + this.user + ".";
            logger.error(errMsg);
            logger.error(e);
            throw new FileTransferException(e.getMessage(), errMsg);
        } catch (Exception e) {

            // Any other exception, including unchecked ones such as NullPointerException, also
            // becomes a checked FileTransferException. Even if e.getMessage() is null,
            // getTelbemexInterfaceMessage still returns this host-and-user text.
            errMsg = "FTPS Unknown Exception: Unable to connect to: "
                    + this.hostName + " with id " + this.user + ".";
            logger.error(errMsg);
            logger.error(e);

            throw new FileTransferException(e.getMessage(), errMsg);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#deleteDir(java.lang.String)
     */
    public void deleteDir(String dirName) throws FileTransferException {
        try {
            // This and the forwarding methods below share one pattern. The library exception is
            // logged with its stack trace, then replaced by a FileTransferException built from its
            // message only. The original is not attached as a cause, so
            // getTelbemexInterfaceMessage returns that same message.
            ftp.deleteDir(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#deleteDir(java.lang.String,
     *      boolean)
     */
    public void deleteDir(String dirName, boolean clean)
            throws FileTransferException {
        try {
            // The clean flag is passed straight through; what it removes is decided by the
            // library, not here.
            ftp.deleteDir(dirName, clean);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#deleteFile(java.lang.String)
     */
    public void deleteFile(String file) throws FileTransferException {
        try {
            ftp.deleteFile(file);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#disconnect()
     */
    public void disconnect() {
        // There is no try block, so nothing is logged or converted here; anything the library
        // throws unchecked reaches the caller as is.
        ftp.disconnect();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#download(java.io.OutputStream,
     *      java.lang.String)
     */
    public void download(OutputStream os, String remoteFile)
            throws FileTransferException {
        try {
            // The caller owns os; this method itself neither flushes nor closes it.
            ftp.download(os, remoteFile);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#download(java.lang.String)
     */
    public java.io.File download(String remoteFile)
            throws FileTransferException {
        try {
            File f = ftp.download(remoteFile);

            return f;

        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#download(java.lang.String,
     *      java.lang.String)
     */
    public java.io.File download(String remoteFile, String localName)
            throws FileTransferException {
        try {
            File f = ftp.download(remoteFile, localName);

            return f;

        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#downloadDir(java.lang.String)
     */
    public void downloadDir(String dirName) throws FileTransferException {
        try {
            ftp.downloadDir(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getBlockSize()
     */
    public int getBlockSize() {
        // getBlockSize, getDownloadBlockSize and getUploadBlockSize all read the one library
        // setting getBlockTransferSize, so all three always return the same number.
        return ftp.getBlockTransferSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDebugStream()
     */
    public java.io.PrintStream getDebugStream() {
        return ftp.getDebugStream();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDir()
     */
    public String getDir() throws FileTransferException {
        try {
            return ftp.getDir();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDirListing()
     */
    public java.util.Enumeration getDirListing() throws FileTransferException {
        try {
            // The Enumeration is returned raw and untyped; its element type is whatever the
            // library puts in it.
            return ftp.getDirListing();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDirListing(java.lang.String)
     */
    public java.util.Enumeration getDirListing(String dirName)
            throws FileTransferException {
        try {
            return ftp.getDirListing(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDirListingAsString()
     */
    public String getDirListingAsString() throws FileTransferException {
        try {
            return ftp.getDirListingAsString();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDirListingAsString(java.lang.String)
     */
    public String getDirListingAsString(String dirName)
            throws FileTransferException {
        try {
            return ftp.getDirListingAsString(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDownloadBlockSize()
     */
    public int getDownloadBlockSize() {
        // This is the same single setting as getBlockSize; no separate download size is kept.
        return ftp.getBlockTransferSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getFileTimestamp(java.lang.String)
     */
    public java.util.Date getFileTimestamp(String fileName)
            throws FileTransferException {
        try {
            return ftp.getFileTimestamp(fileName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getFilesize(java.lang.String)
     */
    public long getFilesize(String fileName) throws FileTransferException {
        try {
            return ftp.getFilesize(fileName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getLocalDir()
     */
    public java.io.File getLocalDir() {
        return ftp.getLocalDir();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getLocalDirListing()
     */
    public java.util.Enumeration getLocalDirListing() {
        // The no-argument form is forwarded to the library, while the one-argument form below is
        // not.
        return ftp.getLocalDirListing();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getLocalDirListing(java.lang.String)
     */
    public java.util.Enumeration getLocalDirListing(String dirName) {
        // This throws UnsupportedOperationException unless unsupported operations are ignored, in
        // which case it returns an empty listing, as FTP does. It is unchecked, so callers are not
        // forced to handle it.
        if (this.ignoreUnsupportedOperation) {
            // A fresh empty Enumeration, so hasMoreElements() is false at once and a caller's loop
            // over it runs zero times.
            return new java.util.Vector().elements();
        }
        throw new UnsupportedOperationException(
                "getLocalDirListing(String s1) is unsupport in ftp.");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getMode()
     */
    public int getMode() {
        return ftp.getMode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getNameListing()
     */
    public java.util.Enumeration getNameListing() throws FileTransferException {
        try {
            return ftp.getNameListing();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getNameListing(java.lang.String)
     */
    public java.util.Enumeration getNameListing(String dirName)
            throws FileTransferException {
        try {
            return ftp.getNameListing(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getTimeout()
     */
    public int getTimeout() {
        return ftp.getTimeout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getUploadBlockSize()
     */
    public int getUploadBlockSize() {
        // Again the shared setting: setDownloadBlockSize(8192) followed by getUploadBlockSize()
        // returns 8192.
        return ftp.getBlockTransferSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#interrupt()
     */
    public void interrupt() {
        // interrupted() below reads back through the same Ftps object, so both calls concern only
        // this instance's client.
        ftp.interrupt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#interrupted()
     */
    public boolean interrupted() {
        return ftp.interrupted();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#isConnected()
     */
    public boolean isConnected() {
        // connect relies on this same library check to confirm that a session exists after
        // connecting.
        return ftp.isConnected();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#makeDir(java.lang.String)
     */
    public void makeDir(String dirName) throws FileTransferException {
        try {

            ftp.makeDir(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#makeLocalDir(java.lang.String)
     */
    public java.io.File makeLocalDir(String dirName) {
        return ftp.makeLocalDir(dirName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#mdownload(java.lang.String)
     */
    public void mdownload(String remoteFiles) throws FileTransferException {
        try {
            // The String is handed to the library unparsed; how it selects files is decided there.
            ftp.mdownload(remoteFiles);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#mdownload(java.util.Enumeration)
     */
    public void mdownload(java.util.Enumeration remoteFiles)
            throws FileTransferException {
        try {
            ftp.mdownload(remoteFiles);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#mupload(java.lang.String)
     */
    public void mupload(String localFiles) throws FileTransferException {
        try {
            ftp.mupload(localFiles);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#mupload(java.util.Enumeration)
     */
    public void mupload(java.util.Enumeration localFiles)
            throws FileTransferException {
        try {

            ftp.mupload(localFiles);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#renameFile(java.lang.String,
     *      java.lang.String)
     */
    public void renameFile(String fileName, String newName)
            throws FileTransferException {
        try {
            ftp.renameFile(fileName, newName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#reset()
     */
    public void reset() {
        ftp.reset();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#resumeDownload(java.lang.String,
     *      long)
     */
    public File resumeDownload(String remoteFile, long offset)
            throws FileTransferException {
        try {

            // The offset is passed through without any check here that it is non-negative or
            // within the remote file's size.
            File f = ftp.resumeDownload(remoteFile, offset);

            return f;
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#resumeDownload(java.lang.String,
     *      java.lang.String, long)
     */
    public File resumeDownload(String remoteFile, String localName, long offset)
            throws FileTransferException {
        try {

            File f = ftp.resumeDownload(remoteFile, localName, offset);

            return f;
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#resumeUpload(java.io.File,
     *      long)
     */
    public void resumeUpload(File f, long offset) throws FileTransferException {
        try {
            // As with resumeDownload, the offset goes to the library unchecked.
            ftp.resumeUpload(f, offset);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#resumeUpload(java.lang.String,
     *      long)
     */
    public void resumeUpload(String localFile, long offset)
            throws FileTransferException {
        try {

            ftp.resumeUpload(localFile, offset);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setAscii()
     */
    public void setAscii() throws FileTransferException {
        try {
            ftp.setAscii();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setAuto(boolean)
     */
    public void setAuto(boolean auto) {
        try {

            // A failure here is only logged. The FtpException is not rethrown and the method
            // declares no checked exception, so the caller receives no error.
            ftp.setAuto(auto);
        } catch (FtpException e) {
            logger.error(e);

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setBinary()
     */
    public void setBinary() throws FileTransferException {
        try {
            // Unlike setAuto, setAscii and setBinary report a library failure to the caller as a
            // FileTransferException.
            ftp.setBinary();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setDebug(boolean)
     */
    public void setDebug(boolean enable) {
        // This toggles the library's own debug switch, which getDebug reads back. It is separate
        // from the log4j logger this class writes to.
        ftp.setDebug(enable);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setDebugStream(java.io.PrintStream)
     */
    public void setDebugStream(java.io.PrintStream ps) {
        ftp.setDebugStream(ps);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setDir(java.lang.String)
     */
    public void setDir(String dirName) throws FileTransferException {
        try {
            ftp.setDir(dirName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setDirUp()
     */
    public void setDirUp() throws FileTransferException {
        try {
            ftp.setDirUp();
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setDownloadBlockSize(int)
     */
    public void setDownloadBlockSize(int bytes) {
        // This writes the single shared block size, so it also changes the upload size. Calling
        // setUploadBlockSize(1024) and then setDownloadBlockSize(4096) leaves both sizes at 4096.
        ftp.setBlockTransferSize(bytes);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setLocalDir(java.io.File)
     */
    public void setLocalDir(java.io.File dir) {
        // The directory is stored on the Ftps object, and getLocalDir reads it back from there; no
        // copy is kept in this class.
        ftp.setLocalDir(dir);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setProxyAuthentication(java.lang.String)
     */
    public void setProxyAuthentication(String securityFile)
            throws FileTransferException {
        // The proxy logon id and password come from the named security file, not from arguments.
        // They are set through a static call on the Ftps class, so they are not scoped to this
        // connection.
        try {
            // Any HMSecurityFileException raised while loading the file or reading its logon id or
            // password is logged and rethrown as a FileTransferException that carries only its
            // message.
            com.telbemex.base.security.HMSecurityFile hmSF = new com.telbemex.base.security.HMSecurityFile(
                    securityFile);

            Ftps
                    .setProxyAuthentication(hmSF.getLogonId(), hmSF
                            .getPassword());
        } catch (HMSecurityFileException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setProxyHost(java.lang.String,
     *      int)
     */
    public void setProxyHost(String server_IP, int port) {
        // This is a static call on the Ftps class, so the proxy applies at class level rather than
        // to this instance alone.
        Ftps.setProxyHost(server_IP, port);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setTimeout(int)
     */
    public void setTimeout(int seconds) {
        ftp.setTimeout(seconds);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setUploadBlockSize(int)
     */
    public void setUploadBlockSize(int bytes) {
        // This is the same call as setDownloadBlockSize, so whichever of the two is called last
        // sets both sizes.
        ftp.setBlockTransferSize(bytes);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File)
     */
    public void upload(File file) throws FileTransferException {
        try {
            ftp.upload(file);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File,
     *      java.lang.String)
     */
    public void upload(File file, String remoteName)
            throws FileTransferException {
        try {
            ftp.upload(file, remoteName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File,
     *      java.lang.String, boolean)
     */
    public void upload(File file, String remoteName, boolean binary)
            throws FileTransferException {
        try {
            ftp.upload(file, remoteName, binary);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.io.File,
     *      boolean)
     */
    public void upload(File file, boolean binary) throws FileTransferException {
        try {
            ftp.upload(file, binary);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String)
     */
    public void upload(String localFile) throws FileTransferException {
        try {

            ftp.upload(localFile);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String,
     *      java.lang.String)
     */
    public void upload(String localFile, String remoteName)
            throws FileTransferException {
        try {

            ftp.upload(localFile, remoteName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String,
     *      java.lang.String, boolean)
     */
    public void upload(String localFile, String remoteName, boolean binary)
            throws FileTransferException {
        try {

            ftp.upload(localFile, remoteName, binary);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(java.lang.String,
     *      boolean)
     */
    public void upload(String localFile, boolean binary)
            throws FileTransferException {
        try {

            ftp.upload(localFile, binary);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(byte[],
     *      java.lang.String)
     */
    public void upload(byte[] data, String remoteName)
            throws FileTransferException {
        try {
            // Sends an in-memory array under remoteName with no local file involved; the array is
            // passed through unchanged.
            ftp.upload(data, remoteName);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#upload(byte[],
     *      java.lang.String, boolean)
     */
    public void upload(byte[] data, String remoteName, boolean binary)
            throws FileTransferException {
        try {

            ftp.upload(data, remoteName, binary);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#uploadDir(java.io.File)
     */
    public void uploadDir(File dir) throws FileTransferException {
        try {
            ftp.uploadDir(dir);
        } catch (FtpException e) {
            logger.error(e);
            throw new FileTransferException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getHostName()
     */
    public String getHostName() {
        return this.hostName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getPort()
     */
    public int getPort() {
        // Returns the stored port, not necessarily the one in use. After the four-argument
        // constructor with explicit TLS it is 0, although the library connects on its default;
        // after the same constructor in implicit mode it is 990.
        return this.port;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getUser()
     */
    public String getUser() {
        // Only the user is exposed here; the class has no getter for the password.
        return this.user;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#isSecureFtp()
     */
    public boolean isSecureFtp() {
        // Constant true, because initialize always sets either IMPLICIT_SSL or AUTH_TLS, so every
        // instance runs over TLS.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getCharacterEncoding()
     */
    public String getCharacterEncoding() {
        // The character encoding is the library's wire encoding. It is read from and written to
        // the Ftps object, and no copy is kept in this class.
        return this.ftp.getWireEncoding();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getPassive()
     */
    public boolean getPassive() {
        return this.ftp.getPassive();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setCharacterEncoding(java.lang.String)
     */
    public void setCharacterEncoding(String encoding) {
        this.ftp.setWireEncoding(encoding);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#setPassive(boolean)
     */
    public void setPassive(boolean enable) {
        // Overrides the passive default that initialize sets.
        this.ftp.setPassive(enable);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#getDebug()
     */
    public boolean getDebug() {
        return this.ftp.getDebug();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telbemex.base.net.FileTransferInterface#ignoreUnsupportedOperationExceptions(boolean)
     */
    public void ignoreUnsupportedOperationExceptions(boolean flag) {
        // Affects only getLocalDirListing(String); no other method in this class reads the flag.
        this.ignoreUnsupportedOperation = flag;

    }

    /* (non-Javadoc)
     * @see com.telbemex.base.net.FileTransferInterface#addFtpListener(com.telbemex.base.net.TelbemexFtpListener)
     */
    public void addFtpListener(TelbemexFtpListener hmfl) {
        // The listener is registered on this instance's own Ftps object, not at class level like
        // the proxy settings.
        ftp.addFtpListener(hmfl);
    }

}
