/*
 * Runs FTPFactory clients against local servers started once for the class: plain FTP, FTPS with
 * AUTH TLS, implicit FTPS and SFTP. All of them share one temporary root and the testuser /
 * testpass login, each on a port found free just before. The parameterized test drives one client
 * through connect, directory work, upload, listing, rename, download, resumed transfers and
 * deletes, then checks its listener's event log. Other tests cover tree upload, proxy settings,
 * refused input, the commons FTPClient factory and the two SFTP testers, and they undo the system
 * properties and logging they change.
 */
package com.telbemex.base.transfertest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.net.FTPCreateException;
import com.telbemex.base.net.FTPFactory;
import com.telbemex.base.net.FileTransferException;
import com.telbemex.base.net.FileTransferInterface;
import com.telbemex.base.net.TelbemexFtpListener;
import com.telbemex.base.tester.UnitTestSFTPClient;
import com.telbemex.base.tester.UnitTestSFTPClientSSL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * File transfer through FTPFactory against FTP, FTPS (AUTH TLS, implicit) and SFTP
 * servers on localhost, logging in with FTP.properties (testuser / testpass).
 */
class TransferTest {
	/**
	 * A static TempDir is made once for the class and removed after all tests, so the servers'
	 * root lives as long as the servers.
	 */
	@TempDir
	static Path tmp;
	static File root;
	static int ftpPort, ftpsPort, implicitPort, sftpPort;
	static FtpServer ftpServer, ftpsServer, implicitServer;
	static SshServer sftpServer;

	@BeforeAll
	static void startServers() throws Exception {
		root = tmp.resolve("root").toFile();
		root.mkdirs();
		ftpPort = LocalTransferServers.freePort();
		ftpServer = LocalTransferServers.startFtp(ftpPort, root, "testuser", "testpass", null, false);
		// Both FTPS servers share one keytool keystore; the AUTH TLS server and the implicit one
		// differ only in the implicit flag.
		File keystore = LocalTransferServers.makeKeystore(tmp.toFile());
		ftpsPort = LocalTransferServers.freePort();
		ftpsServer = LocalTransferServers.startFtp(ftpsPort, root, "testuser", "testpass", keystore, false);
		implicitPort = LocalTransferServers.freePort();
		implicitServer = LocalTransferServers.startFtp(implicitPort, root, "testuser", "testpass", keystore, true);
		sftpPort = LocalTransferServers.freePort();
		sftpServer = LocalTransferServers.startSftp(sftpPort, root, "testuser", "testpass");
	}

	@AfterAll
	static void stopServers() throws Exception {
		ftpServer.stop();
		ftpsServer.stop();
		implicitServer.stop();
		sftpServer.stop();
	}

	@ParameterizedTest(name = "protocol {0}, passive {1}")
	@CsvSource({ "0, false", "0, true", "3, true", "2, true", "1, false" })
	void movesFilesThroughTheFactory(int protocol, boolean passive) throws Exception {
		// The array order follows the protocol codes the CsvSource passes: 1 uses sftpPort, 2
		// implicitPort and 3 ftpsPort.
		int[] ports = { ftpPort, sftpPort, implicitPort, ftpsPort };
		int port = ports[protocol];
		FileTransferInterface ftp = FTPFactory.createFileTransferClient(protocol, "localhost", port, "FTP.properties");
		// Only the FTP variants get the passive setting; the SFTP client is never given it.
		if (protocol != FTPFactory.SFTP_PROTOCOL) {
			ftp.setPassive(passive);
		}
		ByteArrayOutputStream events = new ByteArrayOutputStream();
		ftp.addFtpListener(new TelbemexFtpListener(new PrintStream(events, true)));
		// The directory name comes from protocol and mode, for example p0true, so each parameter
		// row works in its own remote and local directory.
		String dir = "p" + protocol + passive;
		File local = tmp.resolve("local-" + dir).toFile();
		local.mkdirs();
		byte[] data = new byte[50000];
		// Seeding Random with the protocol number makes the 50000 bytes the same on every run for
		// that protocol.
		new Random(protocol).nextBytes(data);
		Files.write(new File(local, "data.bin").toPath(), data);

		ftp.connect();
		ftp.makeDir(dir);
		ftp.setDir(dir);
		ftp.setLocalDir(local);
		ftp.upload("data.bin");
		assertEquals(List.of("data.bin"), names(ftp.getNameListing()));
		assertTrue(ftp.getDirListingAsString().contains("data.bin"));
		assertEquals(data.length, ftp.getFilesize("data.bin"));
		ftp.renameFile("data.bin", "moved.bin");
		// download returns the local file it wrote, here back.bin in the local directory, and its
		// bytes must equal the original.
		assertArrayEquals(data, Files.readAllBytes(ftp.download("moved.bin", "back.bin").toPath()));

		// resume an upload that stopped after 1000 bytes, and a download that did the same
		ftp.upload(Arrays.copyOf(data, 1000), "data.bin");
		// upload(byte[], name) leaves a 1000-byte partial file on the server. resumeUpload from
		// offset 1000 must add the rest, so the copy read straight from the root equals the full
		// data.
		ftp.resumeUpload(new File(local, "data.bin"), 1000);
		assertArrayEquals(data, Files.readAllBytes(new File(root, dir + "/data.bin").toPath()));
		Files.write(new File(local, "part.bin").toPath(), Arrays.copyOf(data, 1000));
		// part.bin locally holds the first 1000 bytes; resumeDownload fetches from offset 1000 on,
		// and the file it returns must hold all 50000 bytes.
		assertArrayEquals(data, Files.readAllBytes(ftp.resumeDownload("moved.bin", "part.bin", 1000).toPath()));

		ftp.deleteFile("moved.bin");
		ftp.deleteFile("data.bin");
		assertEquals(List.of(), names(ftp.getNameListing()));
		// setDirUp moves back to the parent so that deleteDir can name dir relative to it; the
		// check then reads the server root directly.
		ftp.setDirUp();
		ftp.deleteDir(dir);
		assertFalse(new File(root, dir).exists());
		ftp.disconnect();

		String log = events.toString();
		// Event names carry an Ftp or Sftp prefix, for example FtpUploadEvent: or
		// SftpUploadEvent:, and each listed event must show up at least once.
		String kind = protocol == FTPFactory.SFTP_PROTOCOL ? "Sftp" : "Ftp";
		for (String event : new String[] { "Connected", "CreateDir", "ChangeDir", "Upload", "Listing", "RenameFile",
				"Download", "Progress", "DeleteFile", "DeleteDir", "Disconnected" }) {
			assertTrue(log.contains(kind + event + "Event:"), event + " missing from " + log);
		}
		if (protocol != FTPFactory.SFTP_PROTOCOL) {
			// The PASS command is logged with the password masked, and the password must appear
			// nowhere in the log. AUTH TLS is expected only for the explicit FTPS code, and PROT P
			// for every FTP variant but plain FTP.
			assertTrue(log.contains("FtpCommandEvent:PASS ########"));
			assertTrue(log.contains("FtpResponseEvent:230"));
			assertFalse(log.contains("testpass"));
			assertEquals(protocol == FTPFactory.FTP_SSL_AUTH_PROTOCOL, log.contains("FtpCommandEvent:AUTH TLS"));
			assertEquals(protocol != FTPFactory.FTP_PROTOCOL, log.contains("FtpCommandEvent:PROT P"));
		}
	}

	@Test
	void uploadDirSendsTheTree() throws Exception {
		File tree = tmp.resolve("tree").toFile();
		new File(tree, "sub").mkdirs();
		Files.writeString(new File(tree, "a.txt").toPath(), "a");
		Files.writeString(new File(tree, "sub/b.txt").toPath(), "b");
		FileTransferInterface ftp = FTPFactory.createFileTransferClient(FTPFactory.FTP_PROTOCOL, "localhost", ftpPort, "FTP.properties");
		ftp.connect();
		ftp.uploadDir(tree);
		ftp.disconnect();
		assertEquals("b", Files.readString(new File(root, "tree/sub/b.txt").toPath()));
		assertEquals("a", Files.readString(new File(root, "tree/a.txt").toPath()));
	}

	@Test
	void ftpsProxyIsSetAndClearedOnTheSameClass() throws Exception {
		FileTransferInterface ftps = FTPFactory.createFileTransferClient(FTPFactory.FTP_SSL_AUTH_PROTOCOL, "localhost", ftpsPort, "FTP.properties");
		// Nothing listens on a port that was just found free, so connect through this proxy fails.
		// clearProxySettings in finally has to undo it for the direct connect that follows.
		ftps.setProxyHost("127.0.0.1", LocalTransferServers.freePort());
		try {
			assertThrows(FileTransferException.class, ftps::connect);
		} finally {
			ftps.clearProxySettings();
		}
		ftps.connect();
		assertTrue(ftps.isConnected());
		ftps.disconnect();
	}

	@Test
	void factoryRejectsBadProtocolAndBadLogin() throws Exception {
		// Code 4 lies outside the protocol codes used above, so the factory refuses it. The
		// overload taking user and password builds its client without complaint, and the wrong
		// password only shows at connect.
		assertThrows(FTPCreateException.class, () -> FTPFactory.createFileTransferClient(4, "localhost", ftpPort, "FTP.properties"));
		FileTransferInterface ftp = FTPFactory.createFileTransferClient(FTPFactory.FTP_PROTOCOL, "localhost", ftpPort, "testuser", "wrong");
		FileTransferException e = assertThrows(FileTransferException.class, ftp::connect);
		// The interface message begins with the host and the user id of the failed login.
		assertTrue(e.getTelbemexInterfaceMessage().startsWith("Unable to connect to: localhost with id testuser"));
	}

	/** createFTPClient has no port argument, so it needs a server on port 21. */
	@Test
	void createFTPClientReturnsALoggedInClient() throws Exception {
		FtpServer server = null;
		try {
			// If a server cannot start on port 21, assumeTrue(false) aborts the test as skipped
			// instead of failed.
			server = LocalTransferServers.startFtp(21, root, "testuser", "testpass", null, false);
		} catch (Exception e) {
			assumeTrue(false, "port 21 is not free here: " + e);
		}
		try {
			FTPClient client = FTPFactory.createFTPClient("localhost", "FTP.properties");
			assertTrue(client.isConnected());
			assertTrue(client.makeDirectory("viaCommons"));
			client.disconnect();
			assertTrue(new File(root, "viaCommons").isDirectory());

			File bad = tmp.resolve("bad.properties").toFile();
			Files.writeString(bad.toPath(), "LOGON_ID=testuser\nPASSWORD=wrong\nENCRYPT=false\n");
			// A login the server refuses makes createFTPClient throw FTPCreateException, with the
			// user id in its message.
			FTPCreateException e = assertThrows(FTPCreateException.class, () -> FTPFactory.createFTPClient("localhost", bad.getPath()));
			assertEquals("FTP login refused for: testuser", e.getMessage());
		} finally {
			server.stop();
		}
	}

	@Test
	void testersMoveTheirFilesHere() throws Exception {
		File local = tmp.resolve("tester-local").toFile();
		local.mkdirs();
		Files.writeString(new File(local, "build.xml").toPath(), "<project/>");
		Files.writeString(new File(local, "oblog.log").toPath(), "log line");
		// The testers transfer into these directories under the SFTP root, so they are made first.
		new File(root, "export/home/testuser/js").mkdirs();
		new File(root, "tmp").mkdirs();
		int port = LocalTransferServers.freePort();
		// A second SFTP server on its own free port, with the password the testers log in with;
		// sftp.port below points them at it.
		SshServer sshd = LocalTransferServers.startSftp(port, root, "testuser", "XXXXXXX");
		Logger rootLogger = Logger.getRootLogger();
		Level level = rootLogger.getLevel();
		// The root logger's level and appender list are saved, so that the finally removes only
		// what the testers added.
		List<?> appenders = Collections.list(rootLogger.getAllAppenders());
		// The testers take host, port and local directory from these system properties; they are
		// cleared afterwards so they cannot reach other tests.
		String[][] settings = { { "ftp.host", "localhost" }, { "ftp.port", "" + ftpPort }, { "ftp.localDir", local.getPath() },
				{ "sftp.host", "localhost" }, { "sftp.port", "" + port }, { "sftp.localDir", local.getPath() } };
		try {
			for (String[] setting : settings) {
				System.setProperty(setting[0], setting[1]);
			}
			String out = TesterOutput.run(UnitTestSFTPClient.class);
			assertFalse(out.contains("Error"), out);
			assertEquals("<project/>", Files.readString(new File(root, "export/home/testuser/js/mybuild.xml").toPath()));
			out = TesterOutput.run(UnitTestSFTPClientSSL.class);
			assertFalse(out.contains("Error:"), out);
			assertEquals("log line", Files.readString(new File(root, "tmp/oblog.log").toPath()));
		} finally {
			for (String[] setting : settings) {
				System.clearProperty(setting[0]);
			}
			sshd.stop();
			// UnitTestSFTPClientSSL turns the root logger to DEBUG on the console; undo that
			rootLogger.setLevel(level);
			// Only appenders missing from the saved list are removed; those present before stay
			// attached.
			for (Object appender : Collections.list(rootLogger.getAllAppenders())) {
				if (!appenders.contains(appender)) {
					rootLogger.removeAppender((Appender) appender);
				}
			}
		}
	}

	/**
	 * Turns a raw Enumeration into a List so that assertEquals can compare it with List.of values.
	 */
	private static List<Object> names(Enumeration names) {
		return Collections.list(names);
	}
}
