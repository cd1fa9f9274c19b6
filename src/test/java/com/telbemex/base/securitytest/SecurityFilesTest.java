/*
 * Tests the security file classes by writing properties files into a JUnit temporary directory and
 * checking what comes back. It covers the mask reader's printed output and return code, and
 * in-place encryption of password and secret files. It also covers an installation key taken from
 * a system property with masked debug logging, the six-case tester run, Blowfish CBC against fixed
 * vectors, and the Encryptor and Base64 Encoder round trips. Tests that change global state
 * (System.out, a system property, a logger, class path copies of resource files) put it back in
 * finally blocks, so later tests see the original.
 */
package com.telbemex.base.securitytest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.Encoder;
import com.telbemex.base.security.Encryptor;
import com.telbemex.base.security.EncryptorKeyException;
import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;
import com.telbemex.base.security.HMSecurityFileReader;
import com.telbemex.base.security.resource.BlowfishCBC;
import com.telbemex.base.security.resource.Hex;
import com.telbemex.base.tester.UnitTestHMSecurityFileClasses;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Security files, the mask reader, Blowfish CBC encryption and Base64 encoding.
 */
class SecurityFilesTest {

    /**
     * An instance field, so JUnit makes a fresh directory for each test and deletes it afterwards;
     * file names can repeat between tests.
     */
    @TempDir
    Path dir;

    /**
     * Writes the text as ISO-8859-1 bytes to a file of that name in the temporary directory,
     * overwriting any earlier one, and returns the path as a string.
     */
    private String file(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.write(p, text.getBytes("ISO-8859-1"));
        return p.toString();
    }

    /**
     * Runs the mask reader with System.out redirected into a buffer and returns what it printed,
     * decoded as UTF-8. rc is a one-element array used as an out parameter for the reader's return
     * code. The finally puts the original stream back even when the reader throws.
     */
    private static String output(String mask, String file, int[] rc) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            rc[0] = new HMSecurityFileReader().systemOutput(mask, file);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    @Test
    void readerFillsMaskFromPlainAndEncryptedFiles() throws Exception {
        int[] rc = new int[1];
        // The Java literal holds four backslashes, so the file holds two. The reader turns that
        // pair into one, which is why the expected line shows a single backslash in pa$$\Word. The
        // mask's #id# and #pw# are replaced, and the rest of the mask, such as @P10A, stays as
        // written.
        String plain = file("APP_DB_PRIV.properties", "LOGON_ID=appxyz\nPASSWORD=pa$$\\\\Word\nENCRYPT=false\n");
        assertEquals("appxyz/pa$$\\Word@P10A\n", output("#id#/#pw#@P10A", plain, rc));
        assertEquals(0, rc[0]);
        // The password of TestCase3Example.properties, encrypted by this code with the built-in key.
        String enc = file("APP_ENC.properties", "LOGON_ID=appenc\nPASSWORD=F42ECB7BA40A7746\nENCRYPT=true\n");
        // The path is passed without its .properties ending, and the reader still finds the file
        // from the base name.
        assertEquals("appenc tstPass3\n", output("#id# #pw#", enc.replace(".properties", ""), rc));
        // A missing file makes the reader print a line starting with "error: " and return 1,
        // against 0 on success.
        assertTrue(output("#pw#", dir.resolve("NONE.properties").toString(), rc).startsWith("error: "));
        assertEquals(1, rc[0]);
    }

    @Test
    void encryptFileWritesEncryptTrueThatReadsBack() throws Exception {
        String path = file("ENC.properties", "LOGON_ID=user1\nPASSWORD=secretPw1\nENCRYPT=false\n");
        // encryptFile rewrites the file in place: ENCRYPT becomes true and PASSWORD holds cipher
        // text. A new HMSecurityFile over the same path then reads back the plain password.
        new HMSecurityFile(path).encryptFile();
        Properties written = new Properties();
        written.load(Files.newInputStream(Paths.get(path)));
        assertEquals("true", written.getProperty("ENCRYPT"));
        assertNotEquals("secretPw1", written.getProperty("PASSWORD"));
        HMSecurityFile again = new HMSecurityFile(path);
        assertEquals("secretPw1", again.getPassword());
        // A file already marked ENCRYPT=true is refused with HMSecurityFileException rather than
        // encrypted a second time.
        assertThrows(HMSecurityFileException.class, again::encryptFile);

        String secretPath = file("SECRET.properties", "SECRET=a secret phrase\n");
        // With SECRET_PHASE_TYPE the file is read by its SECRET entry. After encryption,
        // getEncryptedSecret gives the stored form and getSecret the plain phrase.
        new HMSecurityFile(secretPath, HMSecurityFile.SECRET_PHASE_TYPE).encryptFile();
        HMSecurityFile secret = new HMSecurityFile(secretPath, HMSecurityFile.SECRET_PHASE_TYPE);
        assertNotEquals("a secret phrase", secret.getEncryptedSecret());
        assertEquals("a secret phrase", secret.getSecret());
    }

    @Test
    void installationKeyAndDebugLogOfAnEncryptedFile() throws Exception {
        String path = file("KEYED.properties", "LOGON_ID=user1\nPASSWORD=tstPass3\nENCRYPT=false\nDEBUG=true\n");
        StringWriter log = new StringWriter();
        // The appender goes on the logger named after HMSecurityFile, at DEBUG level, so that the
        // debug lines of a DEBUG=true file land in the StringWriter.
        Logger fileLogger = Logger.getLogger(HMSecurityFile.class.getName());
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        fileLogger.addAppender(appender);
        fileLogger.setLevel(Level.DEBUG);
        // With this property set, encryptFile uses it as the key. The stored password must then
        // differ from the cipher text made under the built-in key, and must still read back while
        // the property is set.
        System.setProperty("HMSecurityFileKey", "AnotherInstallationKey__");
        try {
            new HMSecurityFile(path).encryptFile();
            Properties written = new Properties();
            written.load(Files.newInputStream(Paths.get(path)));
            // F4F2CA1B00F13B40 is tstPass3 under the built-in key
            assertNotEquals("F42ECB7BA40A7746", written.getProperty("PASSWORD"));
            assertEquals("tstPass3", new HMSecurityFile(path).getPassword());
        } finally {
            // Clearing the property, removing the appender and setting the level back to null
            // (inherit from the parent) return the other tests to the built-in key and to default
            // logging.
            System.clearProperty("HMSecurityFileKey");
            fileLogger.removeAppender(appender);
            fileLogger.setLevel(null);
        }
        // The debug log shows the password only as asterisks; the next check makes sure the plain
        // value appears nowhere in it.
        assertTrue(log.toString().contains("Debug - PASSWORD=*******"), log.toString());
        assertFalse(log.toString().contains("tstPass3"), log.toString());
    }

    @Test
    void testerRunsTheSixCases() throws Exception {
        // Cases 2 and 6 encrypt their class path copies in place: start and end from the shipped files.
        restoreCaseFiles();
        String out;
        try {
            out = TesterOutput.run(UnitTestHMSecurityFileClasses.class);
        } finally {
            restoreCaseFiles();
        }
        assertTrue(out.contains(" UserId=tstuser1\n Password=tstPass1\n IsEncrypted=false"), out);
        assertTrue(out.contains(" Password=tstPass2\n EncrpytedPassword=E370C9587405CA2A\n IsEncrypted=true"), out);
        assertTrue(out.contains(" UserId=tstuser3\n Password=tstPass3\n EncrpytedPassword=F42ECB7BA40A7746"), out);
        assertTrue(out.contains("This test case (4) worked."), out);
        assertTrue(out.contains("This test case (5) worked."), out);
        assertTrue(out.contains(" Secret=case6Secret\n EncrpytedSecret=case6Secret\n IsEncrypted=false"), out);
    }

    private void restoreCaseFiles() throws Exception {
        for (String name : new String[] { "TestCase2Example.properties", "TestCase6Example.properties" }) {
            // The copy is the file the test class loader resolves; it is overwritten from
            // src/test/resources, a path relative to the working directory, so the test must run
            // from the project directory.
            File copy = new File(getClass().getClassLoader().getResource(name).toURI());
            Files.copy(Paths.get("src/test/resources", name), copy.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Encrypts hex data with Blowfish in CBC mode. Key and IV are given as hex character arrays,
     * setKey builds what cbcEncrypt takes as its key, and the cipher text comes back as upper-case
     * hex.
     */
    private static String blowfish(String key, String iv, String data) throws Exception {
        BlowfishCBC cipher = new BlowfishCBC();
        return Hex.toHexString(cipher.cbcEncrypt(Hex.fromHexString(data),
                cipher.setKey(Hex.fromHexStringCharArray(key)), Hex.fromHexStringCharArray(iv), true));
    }

    @Test
    void blowfishMatchesPublishedVectors() throws Exception {
        String zero = "0000000000000000";
        // With a zero IV, one 8-byte block in CBC equals plain block encryption, so the first
        // three vectors are single blocks. The last one is 32 bytes, four chained blocks, under a
        // 16-byte key and a non-zero IV.
        assertEquals("4EF997456198DD78", blowfish(zero, zero, zero));
        assertEquals("51866FD5B85ECB8A", blowfish("FFFFFFFFFFFFFFFF", zero, "FFFFFFFFFFFFFFFF"));
        assertEquals("7D856F9A613063F2", blowfish("3000000000000000", zero, "1000000000000001"));
        assertEquals("6B77B4D63006DEE605B156E27403979358DEB9E7154616D959F1652BD5FF92CC",
                blowfish("0123456789ABCDEFF0E1D2C3B4A59687", "FEDCBA9876543210",
                        "37363534333231204E6F77206973207468652074696D6520666F722000000000"));
    }

    @Test
    void encryptorRoundTripsAndChecksKeys() throws Exception {
        Encryptor shortKey = new Encryptor("0123ABCD");
        Encryptor longKey = new Encryptor("00112233445566778899AABBCCDDEEFF0011223344556677889900AA");
        String text = "pass word 13!";
        String enc = shortKey.encrypt(text);
        // Thirteen characters in give 32 characters out; the check pins the output format of the
        // short-key Encryptor.
        assertEquals(32, enc.length());
        assertEquals(text, shortKey.decrypt(enc));
        assertNotEquals(enc, longKey.encrypt(text));
        assertEquals(text, longKey.decrypt(longKey.encrypt(text)));
        // A key of 12 hex digits is refused with EncryptorKeyException, while keys of 8 and 56
        // digits are taken. Decrypting only six hex digits fails with a RuntimeException.
        assertThrows(EncryptorKeyException.class, () -> new Encryptor("0123456789AB"));
        assertThrows(RuntimeException.class, () -> shortKey.decrypt("ABCDEF"));

        Encoder encoder = new Encoder();
        // Encoder is plain Base64 both ways, checked on one fixed pair.
        assertEquals("dXNlcjpwYXNz", encoder.encrypt("user:pass"));
        assertEquals("user:pass", encoder.decrypt("dXNlcjpwYXNz"));
    }
}
