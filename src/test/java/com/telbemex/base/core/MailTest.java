/*
 * Runs mail code against an in-process GreenMail SMTP server started once for the class, pointing
 * mail.smtp.host and mail.smtp.port at it through system properties. Each test starts from empty
 * mailboxes and then checks what the server received, whether the mail came from a tester or a
 * direct send. The log mailer test also writes a real log file at a fixed absolute path, which the
 * process must be allowed to create.
 */
package com.telbemex.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.telbemex.base.TesterOutput;
import com.telbemex.base.email.EmailData;
import com.telbemex.base.email.TelbemexEmailFactory;
import com.telbemex.base.tester.UnitTestLogFileMailer;
import com.telbemex.base.tester.UnitTestTelbemexMessenger;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mail through an SMTP server on this machine, named by mail.smtp.host.
 */
class MailTest {

    private static GreenMail smtp;

    @BeforeAll
    static void startSmtp() {
        // Port 0 lets the system pick a free port, so the real port is read back after start.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Set after start because the port is known only then; mail code that reads these
        // properties connects to this server.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
        // the log file mailer's tester sets its environment and leaves it
        System.clearProperty("HMEnvironment");
    }

    @BeforeEach
    void clearMail() throws Exception {
        // Without purging, messages left by earlier tests would change the counts and what index 0
        // holds.
        smtp.purgeEmailFromAllMailboxes();
    }

    @Test
    void testerSendsToEachRecipient() throws Exception {
        String out = TesterOutput.run(UnitTestTelbemexMessenger.class);
        assertTrue(out.contains("Test Completed - check email"), out);
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(3, received.length);
        assertEquals("Testing new email program", received[0].getSubject());
        assertEquals("Jane Tester - TI", received[0].getHeader("Sender")[0]);
        assertTrue(GreenMailUtil.getBody(received[0]).contains("This is the body"));
    }

    @Test
    void messengerSendsCcBccAndAttachments(@TempDir Path dir) throws Exception {
        Path report = Files.write(dir.resolve("report.txt"), "quarterly figures".getBytes("UTF-8"));
        EmailData ed = new EmailData();
        ed.setFromAddress("sender@mail.example", "Sender");
        ed.setToAddresses(new String[] {"to@mail.example"});
        ed.setCcAddresses(new String[] {"cc@mail.example"});
        ed.setBccAddresses(new String[] {"bcc@mail.example"});
        // The CR LF in the subject must be stripped from the header, leaving Linebreaks.
        ed.setMessageSubject("Line\r\nbreaks");
        ed.setMessageBody("see attached");
        // The second file does not exist and has no display name; the assertions below expect it
        // to be skipped, leaving one attachment.
        ed.setAttachedFileNames(new String[] {report.toString(), dir.resolve("missing.txt").toString()});
        ed.setAttachedFilesDisplayNames(new String[] {"Report.txt"});
        new TelbemexEmailFactory().createMessanger().send(ed);

        MimeMessage[] received = smtp.getReceivedMessages();
        // One send to one to, one cc and one bcc recipient arrives as three messages, one for
        // each.
        assertEquals(3, received.length);
        MimeMessage msg = received[0];
        assertEquals("Linebreaks", msg.getSubject());
        assertEquals("cc@mail.example", msg.getRecipients(Message.RecipientType.CC)[0].toString());
        // The bcc recipient gets the mail but is not listed in its header.
        assertEquals(null, msg.getRecipients(Message.RecipientType.BCC));
        MimeMultipart parts = (MimeMultipart) msg.getContent();
        // The two parts are the body and the one existing file.
        assertEquals(2, parts.getCount());
        assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("see attached"));
        BodyPart attachment = parts.getBodyPart(1);
        assertEquals("Report.txt", attachment.getFileName());
        assertEquals("quarterly figures", attachment.getContent());
    }

    @Test
    void logFileMailerSendsTheTailsOfTheStandardLogs() throws Exception {
        File logs = new File("/p01/app/tenv2/ldev1/ti/logs");
        logs.mkdirs();
        File log = new File(logs, "ti.log");
        StringBuffer text = new StringBuffer();
        // The 4000 lines come to roughly 39000 characters, more than the 30000 limit checked
        // below, so the mailer must cut the file and keep its end.
        for (int i = 0; i < 4000; i++) {
            text.append("line ").append(i).append('\n');
        }
        Files.write(log.toPath(), text.toString().getBytes("UTF-8"));
        try {
            TesterOutput.run(UnitTestLogFileMailer.class);
            MimeMessage msg = smtp.getReceivedMessages()[0];
            assertEquals("Standard log files", msg.getSubject());
            MimeMultipart parts = (MimeMultipart) msg.getContent();
            assertEquals(2, parts.getCount());
            // Carriage returns are removed so the end check works whatever line endings the mail
            // uses.
            String tail = ((String) parts.getBodyPart(0).getContent()).replace("\r", "");
            // On failure, only the last 200 characters of the tail are shown.
            assertTrue(tail.trim().endsWith("line 3999"), tail.substring(tail.length() - 200));
            assertTrue(tail.length() <= 30000);
            String summary = (String) parts.getBodyPart(1).getContent();
            assertTrue(summary.startsWith("Recommend recycle"), summary);
            assertTrue(summary.contains("File [/p01/app/tenv2/ldev1/ti/logs/ti.log] found."), summary);
        } finally {
            // Only the file is removed; the directories created above are left in place.
            log.delete();
        }
    }
}
