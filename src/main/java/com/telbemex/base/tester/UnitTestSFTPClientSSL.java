/*
 * Uploads one file through a client made by FTPFactory with 1 as its first argument and a user
 * name and password in place of a properties file, with log4j writing DEBUG output to the console.
 * main sets up logging, then doItClean creates the client, connects, prints status and the
 * starting remote listing, sets both directories from system properties, uploads between two
 * printed timestamps, and disconnects in finally.
 */
package com.telbemex.base.tester;

import com.telbemex.base.net.FTPCreateException;
import com.telbemex.base.net.FTPFactory;
import com.telbemex.base.net.FileTransferException;
import com.telbemex.base.net.FileTransferInterface;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
     A simple SFTP SSL Client
*/

public class UnitTestSFTPClientSSL {
  private static Logger logger =
      Logger.getLogger(UnitTestSFTPClientSSL.class.getName());

  public UnitTestSFTPClientSSL() {

  }

  public static void main(String[] args) {

  // The root logger is set to DEBUG with a System.out console appender before any client exists,
  // so messages logged while connecting are shown; the pattern prints the date and time to
  // milliseconds, the level, the caller location and the message.
  Logger root = Logger.getRootLogger();
   root.setLevel(Level.DEBUG);

   org.apache.log4j.Layout l = new org.apache.log4j.PatternLayout("%d{yyyyMMdd-HH:mm:ss,SSS} %p %l %m%n");
   root.addAppender(new org.apache.log4j.ConsoleAppender(l,"System.out"));

    UnitTestSFTPClientSSL ut = new UnitTestSFTPClientSSL();
    ut.doItClean();
  }

  public void doItClean() {
    FileTransferInterface ftp = null;

    java.io.InputStream input = null;
    // Host, port, file and directories are settable (-Dsftp.host, -Dsftp.port, -Dsftp.file,
    // -Dsftp.localDir, -Dsftp.remoteDir); port 0 keeps the default SSH port.
    String file = System.getProperty("sftp.file", "oblog.log");
    String filename = "ftpData.jar";
     System.out.println("Starting test");

    System.out.println("Getting connection");
    try {

      // Integer.getInteger gives 0 when sftp.port is unset or is not a decimal integer.
      ftp = FTPFactory.createFileTransferClient(1, System.getProperty("sftp.host", "ftpserver3.example"),
          Integer.getInteger("sftp.port", 0).intValue(), "testuser","XXXXXXX");

      System.out.println("Client Created");
    }
    catch (FTPCreateException e) {
      System.out.println("Unable to create FTP Client:" + e.getMessage());
      if (ftp == null)
        System.out.println("the Ftp client is null");
      // Returning here means every later call in this method has a non-null ftp, so the block
      // below needs no null check.
      return;
    }

    try {
      System.out.println("setting timeout,currently set to "+ftp.getTimeout());

      System.out.println("Attempting Connection ");

      ftp.connect();
      System.out.println("Connected " + new java.util.Date());
      ftp.setDebug(true);

      ftp.ignoreUnsupportedOperationExceptions(true);  //ignore/suppress method throwing Unsupported operation exception

      System.out.println("Connect to server [t/f] " + ftp.isConnected());
      System.out.println("Connect to server " + ftp.getHostName());
      System.out.println("is secured ftp [t/f] " + ftp.isSecureFtp());
      System.out.println("Remote Working directory: " + ftp.getDir());
      System.out.println("Block Size : " + ftp.getBlockSize());
      System.out.println("Passive?? : " + ftp.getPassive());
      // Listed before setDir, so this shows the directory the session starts in.
      System.out.println(ftp.getDirListingAsString());

      ftp.setDir(System.getProperty("sftp.remoteDir", "/tmp"));
      ftp.setLocalDir(new File(System.getProperty("sftp.localDir", "/temp")));
      System.out.println("remote Working directory: " + ftp.getDir());
      System.out.println("Start Time: "+new java.util.Date());

     // Only the upload lies between the Start and End timestamps, so their difference is its
     // duration.
     ftp.upload(file,false);

      System.out.println("End Time: "+new java.util.Date());

      }
      catch (FileTransferException e) {
        System.out.println("FTPs Error: " + e.getMessage());
        System.out.println("FTPs Error:" + e.getTelbemexInterfaceMessage());

        e.printStackTrace();
      }

      finally {
        // No local stream is opened in this method, so cleanup is only the disconnect.
        if (ftp != null) {
          if (ftp.isConnected())
            ftp.disconnect();
          System.out.println("Server connection closed " + new java.util.Date());
        }
      }
  }
}
