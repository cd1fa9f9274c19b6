package com.telbemex.base.transfertest;

import com.telbemex.base.security.HMSecurityFile;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * FTP, FTPS and SFTP servers on localhost (Apache FtpServer, Apache MINA sshd) for the transfer
 * tests, and as a main for running the two SFTP testers by hand.
 */
public class LocalTransferServers {

	/**
	 * Starts FTP on -Dftp.port (2121) for the login in FTP.properties and SFTP on -Dsftp.port
	 * (2222) for testuser / -Dsftp.password (XXXXXXX), both rooted at -Dtransfer.root, where the
	 * testers' remote directories and a local/ folder with their input files are made.
	 */
	public static void main(String[] args) throws Exception {
		File root = new File(System.getProperty("transfer.root", System.getProperty("java.io.tmpdir") + "/transfer-root"));
		new File(root, "export/home/testuser/js").mkdirs();
		new File(root, "tmp").mkdirs();
		File local = new File(root, "local");
		local.mkdirs();
		write(new File(local, "build.xml"), "<project name=\"demo\"/>\n");
		write(new File(local, "oblog.log"), "a log line\n");
		HMSecurityFile login = new HMSecurityFile("FTP.properties");
		int ftpPort = Integer.getInteger("ftp.port", 2121).intValue();
		int sftpPort = Integer.getInteger("sftp.port", 2222).intValue();
		startFtp(ftpPort, root, login.getLogonId(), login.getPassword(), null, false);
		startSftp(sftpPort, root, "testuser", System.getProperty("sftp.password", "XXXXXXX"));
		System.out.println("FTP on localhost:" + ftpPort + ", SFTP on localhost:" + sftpPort + ", root " + root
				+ ", local files in " + local + "; stop with Ctrl-C");
		Thread.currentThread().join();
	}

	/**
	 * An FTP server for one user with write rights; with a keystore it speaks TLS, from the start
	 * when implicit, else after AUTH TLS.
	 */
	public static FtpServer startFtp(int port, File root, String user, String password, File keystore, boolean implicit)
			throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		if (keystore != null) {
			SslConfigurationFactory ssl = new SslConfigurationFactory();
			ssl.setKeystoreFile(keystore);
			ssl.setKeystorePassword("changeit");
			listener.setSslConfiguration(ssl.createSslConfiguration());
			listener.setImplicitSsl(implicit);
		}
		serverFactory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(root.getAbsolutePath());
		List<Authority> rights = new ArrayList<Authority>();
		rights.add(new WritePermission());
		account.setAuthorities(rights);
		users.save(account);
		serverFactory.setUserManager(users);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	/**
	 * An SSH server offering only the SFTP subsystem, for one user and password.
	 */
	public static SshServer startSftp(int port, File root, final String user, final String password) throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(root.getParentFile(), "sftp-hostkey.ser").toPath()));
		server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
		server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
		server.start();
		return server;
	}

	/**
	 * A self-signed key pair for the FTPS server, made with the JDK's keytool.
	 */
	public static File makeKeystore(File dir) throws Exception {
		File keystore = new File(dir, "ftps-keystore.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "ftps", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		return keystore;
	}

	public static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}
}
