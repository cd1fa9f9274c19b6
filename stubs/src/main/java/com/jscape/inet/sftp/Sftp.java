// Stand-in for JSCAPE's com.jscape.inet.sftp.Sftp: an SFTP client handing the work to the ChannelSftp of
// com.github.mwiede:jsch, firing the SftpListener events.
package com.jscape.inet.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jscape.inet.sftp.events.SftpChangeDirEvent;
import com.jscape.inet.sftp.events.SftpConnectedEvent;
import com.jscape.inet.sftp.events.SftpCreateDirEvent;
import com.jscape.inet.sftp.events.SftpDeleteDirEvent;
import com.jscape.inet.sftp.events.SftpDeleteFileEvent;
import com.jscape.inet.sftp.events.SftpDisconnectedEvent;
import com.jscape.inet.sftp.events.SftpDownloadEvent;
import com.jscape.inet.sftp.events.SftpEvent;
import com.jscape.inet.sftp.events.SftpListener;
import com.jscape.inet.sftp.events.SftpListingEvent;
import com.jscape.inet.sftp.events.SftpProgressEvent;
import com.jscape.inet.sftp.events.SftpRenameFileEvent;
import com.jscape.inet.sftp.events.SftpUploadEvent;
import com.jscape.inet.ssh.util.SshParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One SFTP session. The server's host key is taken as offered (no known_hosts file is kept). The
 * proxy settings are kept for the class and apply to every Sftp.
 */
public class Sftp {
	private static final int AUTO = 0;
	private static final int ASCII = 1;
	private static final int BINARY = 2;

	private static String proxyHost = null;
	private static int proxyPort = 0;
	private static String proxyUser = null;
	private static String proxyPassword = null;

	private SshParameters params;
	private Session session = null;
	private ChannelSftp channel = null;
	private Vector listeners = new Vector();
	private int timeout = 30000;
	private int uploadBlockSize = 0;
	private int downloadBlockSize = 0;
	private int mode = BINARY;
	private File localDir = new File(System.getProperty("user.dir"));
	private PrintStream debugStream = System.out;
	private boolean debug = false;
	private volatile boolean interrupted = false;

	/** A remote call that may fail with any of the library's exceptions. */
	private interface Call {
		Object run() throws Exception;
	}

	public Sftp(SshParameters params) {
		this.params = params;
	}

	/** Connections go through this SOCKS5 proxy. */
	public static void setProxyHost(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	public static void setProxyAuthentication(String user, String password) {
		proxyUser = user;
		proxyPassword = password;
	}

	public static void clearProxySettings() {
		proxyHost = null;
		proxyPort = 0;
		proxyUser = null;
		proxyPassword = null;
	}

	public void connect() throws SftpException {
		try {
			session = new JSch().getSession(params.getSshUsername(), params.getSshHostname(), params.getSshPort());
			session.setPassword(params.getSshPassword());
			session.setConfig("StrictHostKeyChecking", "no");
			if (proxyHost != null) {
				ProxySOCKS5 proxy = new ProxySOCKS5(proxyHost, proxyPort);
				if (proxyUser != null) {
					proxy.setUserPasswd(proxyUser, proxyPassword);
				}
				session.setProxy(proxy);
			}
			session.setTimeout(timeout);
			session.connect(timeout);
			channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(timeout);
		} catch (Exception e) {
			if (session != null) {
				session.disconnect();
			}
			throw new SftpException("Unable to connect to " + params.getSshHostname() + ": " + e.getMessage(), e);
		}
		debug("connected to " + params.getSshHostname());
		fire(new SftpConnectedEvent(this, params.getSshHostname()));
	}

	public void disconnect() {
		if (isConnected()) {
			channel.disconnect();
			session.disconnect();
			debug("disconnected from " + params.getSshHostname());
			fire(new SftpDisconnectedEvent(this, params.getSshHostname()));
		}
	}

	public boolean isConnected() {
		return channel != null && channel.isConnected() && session.isConnected();
	}

	public void addSftpListener(SftpListener listener) {
		listeners.addElement(listener);
	}

	// ---------------------------------------------------------------- remote directories

	/** The remote working directory, or null when not connected. */
	public String getDir() {
		try {
			return isConnected() ? channel.pwd() : null;
		} catch (com.jcraft.jsch.SftpException e) {
			return null;
		}
	}

	public void setDir(final String dir) throws SftpException {
		call("cd " + dir, new Call() { public Object run() throws Exception { channel.cd(dir); return null; } });
		fire(new SftpChangeDirEvent(this, dir));
	}

	public void setDirUp() throws SftpException {
		call("cd ..", new Call() { public Object run() throws Exception { channel.cd(".."); return null; } });
		fire(new SftpChangeDirEvent(this, ".."));
	}

	public void makeDir(final String dir) throws SftpException {
		call("mkdir " + dir, new Call() { public Object run() throws Exception { channel.mkdir(dir); return null; } });
		fire(new SftpCreateDirEvent(this, dir));
	}

	public void deleteDir(String dir) throws SftpException {
		deleteDir(dir, false);
	}

	/** Removes a remote directory; when recursive, its files and subdirectories go first. */
	public void deleteDir(final String dir, boolean recursive) throws SftpException {
		if (recursive) {
			Vector entries = entries(dir);
			for (int i = 0; i < entries.size(); i++) {
				ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.elementAt(i);
				if (entry.getAttrs().isDir()) {
					deleteDir(dir + "/" + entry.getFilename(), true);
				} else {
					deleteFile(dir + "/" + entry.getFilename());
				}
			}
		}
		call("rmdir " + dir, new Call() { public Object run() throws Exception { channel.rmdir(dir); return null; } });
		fire(new SftpDeleteDirEvent(this, dir));
	}

	public void deleteFile(final String file) throws SftpException {
		call("rm " + file, new Call() { public Object run() throws Exception { channel.rm(file); return null; } });
		fire(new SftpDeleteFileEvent(this, file));
	}

	public void renameFile(final String oldName, final String newName) throws SftpException {
		call("rename " + oldName + " " + newName,
				new Call() { public Object run() throws Exception { channel.rename(oldName, newName); return null; } });
		fire(new SftpRenameFileEvent(this, oldName));
	}

	// ---------------------------------------------------------------- listings

	public Enumeration getDirListing() throws SftpException {
		return getDirListing(".");
	}

	/** The entries as jsch LsEntry objects, without "." and "..". */
	public Enumeration getDirListing(String dir) throws SftpException {
		Vector entries = entries(dir);
		fireListing(dir, false);
		return entries.elements();
	}

	public String getDirListingAsString() throws SftpException {
		return getDirListingAsString(".");
	}

	/** One long (ls -l style) line per entry. */
	public String getDirListingAsString(String dir) throws SftpException {
		Vector entries = entries(dir);
		StringBuffer listing = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			listing.append(((ChannelSftp.LsEntry) entries.elementAt(i)).getLongname()).append("\n");
		}
		fireListing(dir, false);
		return listing.toString();
	}

	public Enumeration getNameListing() throws SftpException {
		return getNameListing(".");
	}

	public Enumeration getNameListing(String dir) throws SftpException {
		Vector entries = entries(dir);
		Vector names = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			names.addElement(((ChannelSftp.LsEntry) entries.elementAt(i)).getFilename());
		}
		fireListing(dir, true);
		return names.elements();
	}

	private Vector entries(final String dir) throws SftpException {
		Vector all = (Vector) call("ls " + dir, new Call() { public Object run() throws Exception { return channel.ls(dir); } });
		Vector entries = new Vector();
		for (int i = 0; i < all.size(); i++) {
			ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) all.elementAt(i);
			if (!entry.getFilename().equals(".") && !entry.getFilename().equals("..")) {
				entries.addElement(entry);
			}
		}
		return entries;
	}

	/** The size of a file or directory. */
	public long getFilesize(final String file) throws SftpException {
		return ((Long) call("stat " + file,
				new Call() { public Object run() throws Exception { return Long.valueOf(channel.stat(file).getSize()); } })).longValue();
	}

	public Date getFileTimestamp(final String file) throws SftpException {
		return (Date) call("stat " + file,
				new Call() { public Object run() throws Exception { return new Date(channel.stat(file).getMTime() * 1000L); } });
	}

	// ---------------------------------------------------------------- uploads

	public void upload(File file) throws SftpException {
		upload(file, file.getName(), true);
	}

	public void upload(File file, boolean overwrite) throws SftpException {
		upload(file, file.getName(), overwrite);
	}

	public void upload(File file, String remoteName) throws SftpException {
		upload(file, remoteName, true);
	}

	/** Stores a local file under remoteName; with overwrite false an existing remote file is an error. */
	public void upload(File file, String remoteName, boolean overwrite) throws SftpException {
		checkOverwrite(remoteName, overwrite);
		try {
			InputStream in = new FileInputStream(file);
			try {
				store(in, remoteName, 0);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new SftpException(e.getMessage(), e);
		}
	}

	public void upload(String localName) throws SftpException {
		upload(localFile(localName));
	}

	public void upload(String localName, boolean overwrite) throws SftpException {
		upload(localFile(localName), overwrite);
	}

	public void upload(String localName, String remoteName) throws SftpException {
		upload(localFile(localName), remoteName);
	}

	public void upload(String localName, String remoteName, boolean overwrite) throws SftpException {
		upload(localFile(localName), remoteName, overwrite);
	}

	public void upload(byte[] data, String remoteName) throws SftpException {
		upload(data, remoteName, true);
	}

	public void upload(byte[] data, String remoteName, boolean overwrite) throws SftpException {
		checkOverwrite(remoteName, overwrite);
		store(new ByteArrayInputStream(data), remoteName, 0);
	}

	/**
	 * Appends the local file from offset onwards to the remote file of the same name, which is
	 * expected to hold the first offset bytes.
	 */
	public void resumeUpload(File file, long offset) throws SftpException {
		try {
			InputStream in = new FileInputStream(file);
			try {
				in.skipNBytes(offset);
				store(in, file.getName(), offset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new SftpException(e.getMessage(), e);
		}
	}

	public void resumeUpload(String localName, long offset) throws SftpException {
		resumeUpload(localFile(localName), offset);
	}

	/** Uploads the files of the local directory whose names match the wildcard (* and ?). */
	public void mupload(String wildcard) throws SftpException {
		String[] names = localDir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			File file = new File(localDir, names[i]);
			if (file.isFile() && matches(wildcard, names[i])) {
				upload(file);
			}
		}
	}

	/** Uploads each element, a File or a local file name. */
	public void mupload(Enumeration files) throws SftpException {
		while (files.hasMoreElements()) {
			Object file = files.nextElement();
			upload(file instanceof File ? (File) file : localFile(file.toString()));
		}
	}

	/** Creates the directory under the current remote directory (if missing) and uploads the local tree into it. */
	public void uploadDir(File dir) throws SftpException {
		if (!exists(dir.getName())) {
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

	private void store(final InputStream in, final String remoteName, final long offset) throws SftpException {
		call("put " + remoteName, new Call() {
			public Object run() throws Exception {
				OutputStream out = offset > 0 ? channel.put(remoteName, null, ChannelSftp.RESUME, 0)
						: channel.put(remoteName, ChannelSftp.OVERWRITE);
				try {
					copy(in, out, remoteName, uploadBlockSize);
				} finally {
					out.close();
				}
				return null;
			}
		});
		fire(new SftpUploadEvent(this, remoteName));
	}

	// ---------------------------------------------------------------- downloads

	public void download(OutputStream out, String remoteName) throws SftpException {
		retrieve(out, remoteName, 0);
	}

	/** Downloads into the local directory under the remote file's own name. */
	public File download(String remoteName) throws SftpException {
		return download(remoteName, baseName(remoteName));
	}

	public File download(String remoteName, String localName) throws SftpException {
		return resumeDownload(remoteName, localName, 0);
	}

	public File resumeDownload(String remoteName, long offset) throws SftpException {
		return resumeDownload(remoteName, baseName(remoteName), offset);
	}

	/** Keeps the first offset bytes of the local file and fetches the rest from the server. */
	public File resumeDownload(String remoteName, String localName, long offset) throws SftpException {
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
			throw new SftpException(e.getMessage(), e);
		}
		return file;
	}

	/** Downloads the files of the remote working directory whose names match the wildcard. */
	public void mdownload(String wildcard) throws SftpException {
		Vector entries = entries(".");
		for (int i = 0; i < entries.size(); i++) {
			ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.elementAt(i);
			if (!entry.getAttrs().isDir() && matches(wildcard, entry.getFilename())) {
				download(entry.getFilename());
			}
		}
	}

	public void mdownload(Enumeration files) throws SftpException {
		while (files.hasMoreElements()) {
			download(files.nextElement().toString());
		}
	}

	/** Copies the remote directory's tree into the local directory. */
	public void downloadDir(String dir) throws SftpException {
		downloadDir(dir, new File(localDir, baseName(dir)));
	}

	private void downloadDir(String dir, File target) throws SftpException {
		target.mkdirs();
		Vector entries = entries(dir);
		for (int i = 0; i < entries.size(); i++) {
			ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.elementAt(i);
			String name = entry.getFilename();
			if (entry.getAttrs().isDir()) {
				downloadDir(dir + "/" + name, new File(target, name));
			} else {
				download(dir + "/" + name, new File(target, name).getPath());
			}
		}
	}

	private void retrieve(final OutputStream out, final String remoteName, final long offset) throws SftpException {
		call("get " + remoteName, new Call() {
			public Object run() throws Exception {
				InputStream in = channel.get(remoteName, null, offset);
				try {
					copy(in, out, remoteName, downloadBlockSize);
				} finally {
					in.close();
				}
				return null;
			}
		});
		fire(new SftpDownloadEvent(this, remoteName));
	}

	private void copy(InputStream in, OutputStream out, String name, int blockSize) throws IOException, SftpException {
		byte[] buffer = new byte[blockSize > 0 ? blockSize : 32768];
		int count;
		while ((count = in.read(buffer)) != -1) {
			if (interrupted) {
				throw new SftpException("Transfer of " + name + " interrupted");
			}
			out.write(buffer, 0, count);
			fire(new SftpProgressEvent(this, name));
		}
	}

	// ---------------------------------------------------------------- settings

	/** SFTP moves bytes as they are; the mode is only recorded. */
	public void setAscii() {
		mode = ASCII;
	}

	public void setBinary() {
		mode = BINARY;
	}

	public void setAuto(boolean auto) {
		if (auto) {
			mode = AUTO;
		} else if (mode == AUTO) {
			mode = BINARY;
		}
	}

	public int getMode() {
		return mode;
	}

	public int getTimeout() {
		return timeout;
	}

	/** Milliseconds, for connecting and for each read from the server. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** The upload block size; 0 means the stand-in's default of 32 KB. */
	public int getBlockSize() {
		return uploadBlockSize;
	}

	public int getUploadBlockSize() {
		return uploadBlockSize;
	}

	public void setUploadBlockSize(int size) {
		uploadBlockSize = size;
	}

	public int getDownloadBlockSize() {
		return downloadBlockSize;
	}

	public void setDownloadBlockSize(int size) {
		downloadBlockSize = size;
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

	public Enumeration getLocalDirListing() {
		return getLocalDirListing(localDir.getPath());
	}

	/** The names in a local directory (relative names are taken from the local directory). */
	public Enumeration getLocalDirListing(String dir) {
		Vector names = new Vector();
		String[] list = localFile(dir).list();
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

	private Object call(String what, Call call) throws SftpException {
		if (!isConnected()) {
			throw new SftpException("Not connected to " + params.getSshHostname());
		}
		debug(what);
		try {
			return call.run();
		} catch (SftpException e) {
			throw e;
		} catch (Exception e) {
			throw new SftpException(what + ": " + e.getMessage(), e);
		}
	}

	private boolean exists(final String name) throws SftpException {
		try {
			getFilesize(name);
			return true;
		} catch (SftpException e) {
			if (e.getCause() instanceof com.jcraft.jsch.SftpException
					&& ((com.jcraft.jsch.SftpException) e.getCause()).id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
				return false;
			}
			throw e;
		}
	}

	private void checkOverwrite(String remoteName, boolean overwrite) throws SftpException {
		if (!overwrite && exists(remoteName)) {
			throw new SftpException("Remote file exists: " + remoteName);
		}
	}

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

	private void debug(String message) {
		if (debug) {
			debugStream.println("SFTP " + message);
		}
	}

	/** A name listing goes to listing, a full listing to dirListing. */
	private void fireListing(String dir, boolean names) {
		SftpListingEvent event = new SftpListingEvent(this, dir);
		for (int i = 0; i < listeners.size(); i++) {
			if (names) {
				((SftpListener) listeners.elementAt(i)).listing(event);
			} else {
				((SftpListener) listeners.elementAt(i)).dirListing(event);
			}
		}
	}

	private void fire(SftpEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			SftpListener l = (SftpListener) listeners.elementAt(i);
			if (event instanceof SftpChangeDirEvent) l.changeDir((SftpChangeDirEvent) event);
			else if (event instanceof SftpConnectedEvent) l.connected((SftpConnectedEvent) event);
			else if (event instanceof SftpCreateDirEvent) l.createDir((SftpCreateDirEvent) event);
			else if (event instanceof SftpDeleteDirEvent) l.deleteDir((SftpDeleteDirEvent) event);
			else if (event instanceof SftpDeleteFileEvent) l.deleteFile((SftpDeleteFileEvent) event);
			else if (event instanceof SftpDisconnectedEvent) l.disconnected((SftpDisconnectedEvent) event);
			else if (event instanceof SftpDownloadEvent) l.download((SftpDownloadEvent) event);
			else if (event instanceof SftpProgressEvent) l.progress((SftpProgressEvent) event);
			else if (event instanceof SftpRenameFileEvent) l.renameFile((SftpRenameFileEvent) event);
			else if (event instanceof SftpUploadEvent) l.upload((SftpUploadEvent) event);
		}
	}
}
