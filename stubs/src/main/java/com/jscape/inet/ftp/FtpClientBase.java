// Stand-in for the body that JSCAPE's Ftp and Ftps clients share (com.jscape.inet.ftp.Ftp, com.jscape.inet.ftps.Ftps);
// the work is handed to the Apache Commons Net FTPClient, and the FtpListener events are fired from here.
package com.jscape.inet.ftp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * One FTP session over a Commons Net FTPClient. Settings are kept here and applied when connect
 * builds the client, so they may be given before or after connecting.
 */
public abstract class FtpClientBase {
	protected static final int AUTO = 0;
	protected static final int ASCII = 1;
	protected static final int BINARY = 2;

	protected String hostname;
	protected String username;
	protected String password;
	protected int port = 21;

	protected FTPClient client = null;
	private Vector listeners = new Vector();
	private boolean passive = false;
	private int timeout = 30000;
	private int blockSize = 1024;
	private String wireEncoding = "ISO-8859-1";
	private int mode = BINARY;
	private File localDir = new File(System.getProperty("user.dir"));
	private PrintStream debugStream = System.out;
	private boolean debug = false;
	private volatile boolean interrupted = false;

	protected FtpClientBase(String hostname, String username, String password) {
		this.hostname = hostname;
		this.username = username;
		this.password = password;
	}

	/** Makes the Commons Net client for one connection. */
	protected abstract FTPClient newClient();

	/** The proxy the concrete class was given, or null. */
	protected abstract Proxy proxy();

	/** Runs right after login; FTPS protects the data channel here. */
	protected void afterLogin() throws IOException {
	}

	/**
	 * A SOCKS proxy for host and port, or null when no host is set; a user name makes the JDK
	 * answer the proxy's login with it.
	 */
	protected static Proxy socksProxy(String host, int port, final String user, final String pw) {
		if (host == null) {
			return null;
		}
		if (user != null) {
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, pw == null ? new char[0] : pw.toCharArray());
				}
			});
		}
		return new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(host, port));
	}

	public void connect() throws FtpException {
		client = newClient();
		client.setControlEncoding(wireEncoding);
		client.setConnectTimeout(timeout);
		client.setDefaultTimeout(timeout);
		client.setDataTimeout(timeout);
		client.setBufferSize(blockSize);
		if (proxy() != null) {
			client.setProxy(proxy());
		}
		client.addProtocolCommandListener(new ProtocolCommandListener() {
			public void protocolCommandSent(ProtocolCommandEvent event) {
				String command = event.getMessage().trim();
				if (debug) {
					debugStream.println(command.startsWith("PASS") ? "PASS ****" : command);
				}
				fire(new FtpCommandEvent(FtpClientBase.this, command));
			}

			public void protocolReplyReceived(ProtocolCommandEvent event) {
				String response = event.getMessage().trim();
				if (debug) {
					debugStream.println(response);
				}
				fire(new FtpResponseEvent(FtpClientBase.this, response));
			}
		});
		try {
			client.connect(hostname, port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				FtpException e = failure("Connection refused by " + hostname);
				client.disconnect();
				throw e;
			}
			if (!client.login(username, password)) {
				FtpException e = failure("Login refused for " + username);
				client.disconnect();
				throw e;
			}
			afterLogin();
			client.setSoTimeout(timeout);
			client.setFileType(mode == ASCII ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
			setPassive(passive);
		} catch (IOException e) {
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException f) {
				}
			}
			throw new FtpException(e.getMessage(), e);
		}
		fire(new FtpConnectedEvent(this, hostname));
	}

	public void disconnect() {
		if (isConnected()) {
			try {
				client.logout();
			} catch (IOException e) {
			}
			try {
				client.disconnect();
			} catch (IOException e) {
			}
			fire(new FtpDisconnectedEvent(this, hostname));
		}
	}

	public boolean isConnected() {
		return client != null && client.isConnected();
	}

	public void addFtpListener(FtpListener listener) {
		listeners.addElement(listener);
	}

	// ---------------------------------------------------------------- remote directories

	public String getDir() throws FtpException {
		checkConnected();
		try {
			String dir = client.printWorkingDirectory();
			if (dir == null) {
				throw failure("PWD failed");
			}
			return dir;
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public void setDir(String dir) throws FtpException {
		checkConnected();
		try {
			if (!client.changeWorkingDirectory(dir)) {
				throw failure("Cannot change to directory " + dir);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpChangeDirEvent(this, dir));
	}

	public void setDirUp() throws FtpException {
		checkConnected();
		try {
			if (!client.changeToParentDirectory()) {
				throw failure("Cannot change to the parent directory");
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpChangeDirEvent(this, ".."));
	}

	public void makeDir(String dir) throws FtpException {
		checkConnected();
		try {
			if (!client.makeDirectory(dir)) {
				throw failure("Cannot create directory " + dir);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpCreateDirEvent(this, dir));
	}

	public void deleteDir(String dir) throws FtpException {
		deleteDir(dir, false);
	}

	/**
	 * Removes a remote directory; when recursive, its files and subdirectories go first.
	 */
	public void deleteDir(String dir, boolean recursive) throws FtpException {
		checkConnected();
		try {
			if (recursive) {
				FTPFile[] files = client.listFiles(dir);
				for (int i = 0; i < files.length; i++) {
					String name = files[i].getName();
					if (name.equals(".") || name.equals("..")) {
						continue;
					}
					if (files[i].isDirectory()) {
						deleteDir(dir + "/" + name, true);
					} else {
						deleteFile(dir + "/" + name);
					}
				}
			}
			if (!client.removeDirectory(dir)) {
				throw failure("Cannot delete directory " + dir);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpDeleteDirEvent(this, dir));
	}

	public void deleteFile(String file) throws FtpException {
		checkConnected();
		try {
			if (!client.deleteFile(file)) {
				throw failure("Cannot delete file " + file);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpDeleteFileEvent(this, file));
	}

	public void renameFile(String oldName, String newName) throws FtpException {
		checkConnected();
		try {
			if (!client.rename(oldName, newName)) {
				throw failure("Cannot rename " + oldName + " to " + newName);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpRenameFileEvent(this, oldName));
	}

	// ---------------------------------------------------------------- listings

	public Enumeration getDirListing() throws FtpException {
		return getDirListing(null);
	}

	/**
	 * The entries as Commons Net FTPFile objects.
	 */
	public Enumeration getDirListing(String dir) throws FtpException {
		Vector entries = new Vector();
		FTPFile[] files = listFiles(dir);
		for (int i = 0; i < files.length; i++) {
			// JSCAPE's own client lists its FtpFile objects here, whereas this stub hands out
			// Commons Net FTPFile objects, so code that casts the entries must expect that type.
			entries.addElement(files[i]);
		}
		return entries.elements();
	}

	public String getDirListingAsString() throws FtpException {
		return getDirListingAsString(null);
	}

	/**
	 * The server's listing lines, one per entry.
	 */
	public String getDirListingAsString(String dir) throws FtpException {
		FTPFile[] files = listFiles(dir);
		StringBuffer listing = new StringBuffer();
		for (int i = 0; i < files.length; i++) {
			listing.append(files[i].getRawListing()).append("\n");
		}
		return listing.toString();
	}

	public Enumeration getNameListing() throws FtpException {
		return getNameListing(null);
	}

	public Enumeration getNameListing(String dir) throws FtpException {
		checkConnected();
		Vector names = new Vector();
		try {
			String[] list = client.listNames(dir);
			for (int i = 0; list != null && i < list.length; i++) {
				names.addElement(list[i]);
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpListingEvent(this, names.toString()));
		return names.elements();
	}

	private FTPFile[] listFiles(String dir) throws FtpException {
		checkConnected();
		try {
			FTPFile[] files = client.listFiles(dir);
			StringBuffer listing = new StringBuffer();
			for (int i = 0; i < files.length; i++) {
				listing.append(files[i].getRawListing()).append("\n");
			}
			fire(new FtpListingEvent(this, listing.toString()));
			return files;
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public long getFilesize(String file) throws FtpException {
		checkConnected();
		try {
			String size = client.getSize(file);
			if (size == null) {
				throw failure("Cannot get the size of " + file);
			}
			return Long.parseLong(size.trim());
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public Date getFileTimestamp(String file) throws FtpException {
		checkConnected();
		try {
			Calendar time = client.mdtmCalendar(file);
			if (time == null) {
				throw failure("Cannot get the time of " + file);
			}
			return time.getTime();
		} catch (IOException e) {
			throw lost(e);
		}
	}

	// ---------------------------------------------------------------- uploads

	public void upload(File file) throws FtpException {
		upload(file, file.getName(), true);
	}

	public void upload(File file, boolean overwrite) throws FtpException {
		upload(file, file.getName(), overwrite);
	}

	public void upload(File file, String remoteName) throws FtpException {
		upload(file, remoteName, true);
	}

	/**
	 * Stores a local file under remoteName; with overwrite false an existing remote file is an
	 * error.
	 */
	public void upload(File file, String remoteName, boolean overwrite) throws FtpException {
		if (!overwrite && remoteExists(remoteName)) {
			throw new FtpException("Remote file exists: " + remoteName);
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				store(in, remoteName, false);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public void upload(String localName) throws FtpException {
		upload(localFile(localName));
	}

	public void upload(String localName, boolean overwrite) throws FtpException {
		upload(localFile(localName), overwrite);
	}

	public void upload(String localName, String remoteName) throws FtpException {
		upload(localFile(localName), remoteName);
	}

	public void upload(String localName, String remoteName, boolean overwrite) throws FtpException {
		upload(localFile(localName), remoteName, overwrite);
	}

	public void upload(byte[] data, String remoteName) throws FtpException {
		upload(data, remoteName, true);
	}

	public void upload(byte[] data, String remoteName, boolean overwrite) throws FtpException {
		if (!overwrite && remoteExists(remoteName)) {
			throw new FtpException("Remote file exists: " + remoteName);
		}
		store(new ByteArrayInputStream(data), remoteName, false);
	}

	/**
	 * Appends the local file from offset onwards to the remote file of the same name, which is
	 * expected to hold the first offset bytes.
	 */
	public void resumeUpload(File file, long offset) throws FtpException {
		try {
			InputStream in = new FileInputStream(file);
			try {
				in.skipNBytes(offset);
				store(in, file.getName(), true);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public void resumeUpload(String localName, long offset) throws FtpException {
		resumeUpload(localFile(localName), offset);
	}

	/** Uploads the local files of the local directory whose names match the wildcard (* and ?). */
	public void mupload(String wildcard) throws FtpException {
		String[] names = localDir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			File file = new File(localDir, names[i]);
			if (file.isFile() && matches(wildcard, names[i])) {
				upload(file);
			}
		}
	}

	/** Uploads each element, a File or a local file name. */
	public void mupload(Enumeration files) throws FtpException {
		while (files.hasMoreElements()) {
			Object file = files.nextElement();
			upload(file instanceof File ? (File) file : localFile(file.toString()));
		}
	}

	/**
	 * Creates the directory under the current remote directory (if missing) and uploads the local
	 * directory's tree into it.
	 */
	public void uploadDir(File dir) throws FtpException {
		if (!remoteExists(dir.getName())) {
			makeDir(dir.getName());
		}
		setDir(dir.getName());
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				uploadDir(files[i]);
			} else {
				upload(files[i]);
			}
		}
		setDirUp();
	}

	private void store(InputStream in, String remoteName, boolean append) throws FtpException {
		checkConnected();
		try {
			setType(remoteName);
			OutputStream out = append ? client.appendFileStream(remoteName) : client.storeFileStream(remoteName);
			if (out == null) {
				throw failure("Cannot store " + remoteName);
			}
			try {
				copy(in, out, remoteName);
			} finally {
				out.close();
			}
			if (!client.completePendingCommand()) {
				throw failure("Upload of " + remoteName + " failed");
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpUploadEvent(this, remoteName));
	}

	// ---------------------------------------------------------------- downloads

	public void download(OutputStream out, String remoteName) throws FtpException {
		retrieve(out, remoteName, 0);
	}

	/** Downloads into the local directory under the remote file's own name. */
	public File download(String remoteName) throws FtpException {
		return download(remoteName, baseName(remoteName));
	}

	public File download(String remoteName, String localName) throws FtpException {
		return resumeDownload(remoteName, localName, 0);
	}

	public File resumeDownload(String remoteName, long offset) throws FtpException {
		return resumeDownload(remoteName, baseName(remoteName), offset);
	}

	/**
	 * Keeps the first offset bytes of the local file and fetches the rest from the server.
	 */
	public File resumeDownload(String remoteName, String localName, long offset) throws FtpException {
		File file = localFile(localName);
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.setLength(offset);
			raf.close();
			OutputStream out = new FileOutputStream(file, true);
			try {
				retrieve(out, remoteName, offset);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw lost(e);
		}
		return file;
	}

	/** Downloads the remote files of the current directory whose names match the wildcard. */
	public void mdownload(String wildcard) throws FtpException {
		Enumeration names = getNameListing();
		while (names.hasMoreElements()) {
			String name = baseName((String) names.nextElement());
			if (matches(wildcard, name)) {
				download(name);
			}
		}
	}

	public void mdownload(Enumeration files) throws FtpException {
		while (files.hasMoreElements()) {
			download(files.nextElement().toString());
		}
	}

	/** Copies the remote directory's tree into the local directory. */
	public void downloadDir(String dir) throws FtpException {
		downloadDir(dir, new File(localDir, baseName(dir)));
	}

	private void downloadDir(String dir, File target) throws FtpException {
		target.mkdirs();
		FTPFile[] files = listFiles(dir);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.equals(".") || name.equals("..")) {
				continue;
			}
			if (files[i].isDirectory()) {
				downloadDir(dir + "/" + name, new File(target, name));
			} else {
				download(dir + "/" + name, new File(target, name).getPath());
			}
		}
	}

	private void retrieve(OutputStream out, String remoteName, long offset) throws FtpException {
		checkConnected();
		try {
			setType(remoteName);
			client.setRestartOffset(offset);
			InputStream in = client.retrieveFileStream(remoteName);
			if (in == null) {
				throw failure("Cannot retrieve " + remoteName);
			}
			try {
				copy(in, out, remoteName);
			} finally {
				in.close();
			}
			if (!client.completePendingCommand()) {
				throw failure("Download of " + remoteName + " failed");
			}
		} catch (IOException e) {
			throw lost(e);
		}
		fire(new FtpDownloadEvent(this, remoteName));
	}

	private void copy(InputStream in, OutputStream out, String name) throws IOException, FtpException {
		byte[] buffer = new byte[blockSize > 0 ? blockSize : 8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			if (interrupted) {
				throw new FtpException("Transfer of " + name + " interrupted");
			}
			out.write(buffer, 0, count);
			fire(new FtpProgressEvent(this, name));
		}
	}

	// ---------------------------------------------------------------- transfer mode

	public void setAscii() throws FtpException {
		mode = ASCII;
		setType(null);
	}

	public void setBinary() throws FtpException {
		mode = BINARY;
		setType(null);
	}

	/** Auto mode sends text files (by extension) as ASCII and everything else as binary. */
	protected void auto(boolean auto) {
		if (auto) {
			mode = AUTO;
		} else if (mode == AUTO) {
			mode = BINARY;
		}
	}

	public int getMode() {
		return mode;
	}

	private void setType(String name) throws FtpException {
		if (!isConnected()) {
			return;
		}
		boolean ascii = mode == ASCII || (mode == AUTO && name != null
				&& name.toLowerCase().matches(".*\\.(txt|csv|xml|html?|properties|log|dat)"));
		try {
			if (!client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE)) {
				throw failure("Cannot set the transfer type");
			}
		} catch (IOException e) {
			throw lost(e);
		}
	}

	// ---------------------------------------------------------------- settings

	public void setPort(int port) {
		this.port = port;
	}

	public boolean getPassive() {
		return passive;
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
		if (isConnected()) {
			if (passive) {
				client.enterLocalPassiveMode();
			} else {
				client.enterLocalActiveMode();
			}
		}
	}

	public int getTimeout() {
		return timeout;
	}

	/** Milliseconds, for connecting, the control connection and data reads. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getBlockTransferSize() {
		return blockSize;
	}

	public void setBlockTransferSize(int blockSize) {
		this.blockSize = blockSize;
		if (client != null) {
			client.setBufferSize(blockSize);
		}
	}

	public String getWireEncoding() {
		return wireEncoding;
	}

	/** The control connection's encoding; it takes effect on the next connect. */
	public void setWireEncoding(String encoding) {
		this.wireEncoding = encoding;
	}

	public boolean getDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public PrintStream getDebugStream() {
		return debugStream;
	}

	public void setDebugStream(PrintStream debugStream) {
		this.debugStream = debugStream;
	}

	/** Stops the running transfer at its next block. */
	public void interrupt() {
		interrupted = true;
	}

	public boolean interrupted() {
		return interrupted;
	}

	/** Drops the connection and clears an interrupt, so the client can connect afresh. */
	public void reset() {
		disconnect();
		interrupted = false;
	}

	// ---------------------------------------------------------------- local side

	public File getLocalDir() {
		return localDir;
	}

	public void setLocalDir(File localDir) {
		this.localDir = localDir;
	}

	/** The names in the local directory. */
	public Enumeration getLocalDirListing() {
		Vector names = new Vector();
		String[] list = localDir.list();
		for (int i = 0; list != null && i < list.length; i++) {
			names.addElement(list[i]);
		}
		return names.elements();
	}

	public File makeLocalDir(String dir) {
		File file = localFile(dir);
		file.mkdirs();
		return file;
	}

	// ---------------------------------------------------------------- helpers

	private File localFile(String name) {
		File file = new File(name);
		return file.isAbsolute() ? file : new File(localDir, name);
	}

	private static String baseName(String path) {
		String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** Matches a name against a wildcard where * is any run of characters and ? one character. */
	private static boolean matches(String wildcard, String name) {
		StringBuffer regex = new StringBuffer();
		for (int i = 0; i < wildcard.length(); i++) {
			char c = wildcard.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return name.matches(regex.toString());
	}

	private boolean remoteExists(String name) throws FtpException {
		checkConnected();
		try {
			String[] names = client.listNames(name);
			return names != null && names.length > 0;
		} catch (IOException e) {
			throw lost(e);
		}
	}

	private void checkConnected() throws FtpException {
		if (!isConnected()) {
			throw new FtpException("Not connected to " + hostname);
		}
	}

	private FtpException failure(String message) {
		return new FtpException(message + ": " + client.getReplyString().trim());
	}

	private FtpException lost(IOException e) {
		if (e instanceof FTPConnectionClosedException) {
			fire(new FtpConnectionLostEvent(this, hostname));
		}
		return new FtpException(e.getMessage(), e);
	}

	private void fire(FtpEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			FtpListener l = (FtpListener) listeners.elementAt(i);
			if (event instanceof FtpChangeDirEvent) l.changeDir((FtpChangeDirEvent) event);
			else if (event instanceof FtpCommandEvent) l.commandSent((FtpCommandEvent) event);
			else if (event instanceof FtpConnectedEvent) l.connected((FtpConnectedEvent) event);
			else if (event instanceof FtpConnectionLostEvent) l.connectionLost((FtpConnectionLostEvent) event);
			else if (event instanceof FtpCreateDirEvent) l.createDir((FtpCreateDirEvent) event);
			else if (event instanceof FtpDeleteDirEvent) l.deleteDir((FtpDeleteDirEvent) event);
			else if (event instanceof FtpDeleteFileEvent) l.deleteFile((FtpDeleteFileEvent) event);
			else if (event instanceof FtpDisconnectedEvent) l.disconnected((FtpDisconnectedEvent) event);
			else if (event instanceof FtpDownloadEvent) l.download((FtpDownloadEvent) event);
			else if (event instanceof FtpListingEvent) l.listing((FtpListingEvent) event);
			else if (event instanceof FtpProgressEvent) l.progress((FtpProgressEvent) event);
			else if (event instanceof FtpRenameFileEvent) l.renameFile((FtpRenameFileEvent) event);
			else if (event instanceof FtpResponseEvent) l.responseReceived((FtpResponseEvent) event);
			else if (event instanceof FtpUploadEvent) l.upload((FtpUploadEvent) event);
		}
	}
}
