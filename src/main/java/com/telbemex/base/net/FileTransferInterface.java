/*
 * Declares one client-side contract for moving files between a local working directory and a
 * remote one. Callers connect, change directories, list, transfer and delete through it, then
 * disconnect. Transfer mode, block sizes, timeout, passive mode, encoding, proxy and debug output
 * are set through the same object. Calls that reach the remote side declare the checked
 * FileTransferException. The local-directory calls and most setters declare none, so their
 * failures can only surface as unchecked exceptions.
 */
package com.telbemex.base.net;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

public interface FileTransferInterface {

    public void clearProxySettings();

    public void connect() throws FileTransferException;

    public void deleteDir(String dir) throws FileTransferException;

    /**
     * Only this overload lets the caller choose recursion; the one-argument form leaves that
     * choice to the implementation.
     */
    public void deleteDir(String dir, boolean recursive) throws FileTransferException;

    public void deleteFile(String fileName) throws FileTransferException;

    public void disconnect();

    /**
     * Writes the remote file into a stream the caller supplies instead of creating a local File,
     * so nothing is written to the local directory by this call itself.
     */
    public void download(OutputStream out, String fileName) throws FileTransferException;

    public File download(String fileName) throws FileTransferException;

    public File download(String remoteFile, String localFile) throws FileTransferException;

    public void downloadDir(String dirName) throws FileTransferException;

    public int getBlockSize();

    public PrintStream getDebugStream();

    public String getDir() throws FileTransferException;

    /**
     * Listings come back as raw Enumerations, so the element type is not fixed by the signature
     * and callers must cast each element.
     */
    public Enumeration getDirListing() throws FileTransferException;

    public Enumeration getDirListing(String dirName) throws FileTransferException;

    public String getDirListingAsString() throws FileTransferException;

    public String getDirListingAsString(String dirName) throws FileTransferException;

    public int getDownloadBlockSize();

    public Date getFileTimestamp(String fileName) throws FileTransferException;

    /**
     * The size is a long, so a file of 3,000,000,000 bytes fits, though it exceeds the int limit
     * of 2,147,483,647.
     */
    public long getFilesize(String fileName) throws FileTransferException;

    public File getLocalDir();

    public Enumeration getLocalDirListing();

    /**
     * FTP and FTPS throw UnsupportedOperationException here unless unsupported operations are
     * ignored, so callers must be ready for it.
     */
    public Enumeration getLocalDirListing(String dirName);

    public int getMode();

    public Enumeration getNameListing() throws FileTransferException;

    public Enumeration getNameListing(String dirName) throws FileTransferException;

    /**
     * Timeout and block sizes are plain ints; their units and valid ranges are not fixed here.
     */
    public int getTimeout();

    public int getUploadBlockSize();

    public void interrupt();

    public boolean interrupted();

    public boolean isConnected();

    public void makeDir(String dirName) throws FileTransferException;

    public File makeLocalDir(String dirName);

    public void mdownload(String fileName) throws FileTransferException;

    public void mdownload(Enumeration files) throws FileTransferException;

    public void mupload(String fileName) throws FileTransferException;

    public void mupload(Enumeration files) throws FileTransferException;

    public void renameFile(String oldName, String newName) throws FileTransferException;

    public void reset();

    /**
     * The offset is a long for the same reason as the file size: resume points beyond the int
     * range must be expressible.
     */
    public File resumeDownload(String fileName, long offset) throws FileTransferException;

    public File resumeDownload(String remoteFile, String localFile, long offset) throws FileTransferException;

    public void resumeUpload(File file, long offset) throws FileTransferException;

    public void resumeUpload(String fileName, long offset) throws FileTransferException;

    public void setAscii() throws FileTransferException;

    /**
     * Beside setAscii and setBinary, this lets the mode be chosen by the implementation rather
     * than fixed by the caller; only setAscii and setBinary declare FileTransferException.
     */
    public void setAuto(boolean auto);

    public void setBinary() throws FileTransferException;

    public void setDebug(boolean debug);

    public void setDebugStream(PrintStream stream);

    public void setDir(String dir) throws FileTransferException;

    public void setDirUp() throws FileTransferException;

    public void setDownloadBlockSize(int blockSize);

    public void setLocalDir(File dir);

    public void setProxyAuthentication(String securityFileName) throws FileTransferException;

    public void setProxyHost(String host, int port);

    public void setTimeout(int timeout);

    public void setUploadBlockSize(int blockSize);

    public void upload(File file) throws FileTransferException;

    public void upload(File file, String remoteName) throws FileTransferException;

    /**
     * Every upload source (File, local path or byte array) has a variant with an explicit
     * overwrite flag; the variants without it leave overwriting to the implementation.
     */
    public void upload(File file, String remoteName, boolean overwrite) throws FileTransferException;

    public void upload(File file, boolean overwrite) throws FileTransferException;

    public void upload(String fileName) throws FileTransferException;

    public void upload(String localFile, String remoteName) throws FileTransferException;

    public void upload(String localFile, String remoteName, boolean overwrite) throws FileTransferException;

    public void upload(String fileName, boolean overwrite) throws FileTransferException;

    /**
     * Sends in-memory bytes under a remote name, so no local file has to exist.
     */
    public void upload(byte[] data, String remoteName) throws FileTransferException;

    public void upload(byte[] data, String remoteName, boolean overWrite) throws FileTransferException;

    public void uploadDir(File dir) throws FileTransferException;

    public String getCharacterEncoding();

    public boolean getPassive();

    public void setCharacterEncoding(String encoding);

    public void setPassive(boolean passive);

    public String getHostName();

    public int getPort();

    public String getUser();

    /**
     * Lets callers tell secure implementations from plain ones at runtime through this common
     * type.
     */
    public boolean isSecureFtp();

    public boolean getDebug();

    /**
     * This switch decides whether calls an implementation cannot perform throw
     * UnsupportedOperationException or are skipped.
     */
    public void ignoreUnsupportedOperationExceptions(boolean ignore);

    /**
     * Registers a listener for transfer events; the interface declares no way to remove one.
     */
    public void addFtpListener(TelbemexFtpListener listener);

}
