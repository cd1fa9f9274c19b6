/*
 * Exercises a file-transfer client from FTPFactory by hand, printing each step to the console.
 * doItClean uploads build.xml from a local directory under the remote name mybuild.xml and prints
 * the remote listing, while doItClean109 downloads one named file into that directory instead.
 * Both methods follow the same order: open the local build.xml as a stream, build the client from
 * a host and the FTP.properties name, connect, print status, set remote and local directories,
 * transfer, then list. A finally block disconnects a connected client and closes the stream.
 */
package com.telbemex.base.tester;

import com.telbemex.base.net.FTPCreateException;
import com.telbemex.base.net.FTPFactory;
import com.telbemex.base.net.FileTransferException;
import com.telbemex.base.net.FileTransferInterface;

import java.io.File;

/**
     A simple SFTP Client
*/

public class UnitTestSFTPClient {

  public UnitTestSFTPClient() {

  }

  /**
   * main calls only doItClean, so doItClean109 runs only when called directly.
   */
  public static void main(String[] args) {
    UnitTestSFTPClient ut = new UnitTestSFTPClient();
    ut.doItClean();
  }

  public void doItClean() {
    FileTransferInterface ftp = null;

    java.io.InputStream input = null;
    // Host, port and directories are settable (-Dftp.host, -Dftp.port, -Dftp.localDir,
    // -Dftp.remoteDir); port 0 keeps the library default.
    String localDir = System.getProperty("ftp.localDir", "/temp");
    // With no ftp.localDir property this is "/temp" + "/build.xml", giving /temp/build.xml.
    String file = localDir + "/build.xml";
    String filename = "ftpData.jar";
     System.out.println("Starting test");

    try {
      // Opening the stream works as an existence check: a missing file throws here, before any
      // client is created or any server is contacted.
      input = new java.io.FileInputStream(file);
    }
    catch (java.io.FileNotFoundException e) {
      throw new RuntimeException("File not found: FTP.properties ");
    }

    System.out.println("Getting connection");
    try {

      // Integer.getInteger yields 0 when ftp.port is unset or is not a decimal integer.
      ftp = FTPFactory.createFileTransferClient(0, System.getProperty("ftp.host", "ftpserver1.example"),
          Integer.getInteger("ftp.port", 0).intValue(), "FTP.properties");

      System.out.println("Client Created");
    }
    catch (FTPCreateException e) {
      // The failure is printed, not rethrown, so ftp stays null and the next block returns at its
      // null check.
      System.out.println("Unable to create FTP Client:" + e.getMessage());
      if (ftp == null)
        System.out.println("the Ftp client is null");
    }

    try {
      // Returning inside the try still runs the finally block, so the opened stream is closed.
      if (ftp == null)
        return;
      // The timeout is only read and printed here, and nothing in this method changes it.
      System.out.println("setting timeout,currently set to "+ftp.getTimeout());

      System.out.println("Attempting Connection ");

      ftp.connect();
      System.out.println("Connected " + new java.util.Date());
      ftp.setDebug(true);

      ftp.ignoreUnsupportedOperationExceptions(true);

      System.out.println("Connect to server [t/f] " + ftp.isConnected());
      System.out.println("Connect to server " + ftp.getHostName());
      System.out.println("is secured ftp [t/f] " + ftp.isSecureFtp());
      System.out.println("Remote Working directory: " + ftp.getDir());
      System.out.println("Block Size : " + ftp.getBlockSize());
      System.out.println("Passive?? : " + ftp.getPassive());

      ftp.setDir(System.getProperty("ftp.remoteDir", "/export/home/testuser/js"));
      System.out.println("remote Working directory: " + ftp.getDir());
      // The local directory is the one checked above, so the name build.xml refers to that file.
      ftp.setLocalDir(new File(localDir));
      // The file is stored remotely as mybuild.xml in the directory just set by setDir, and the
      // listing printed next is taken after the upload.
      ftp.upload("build.xml","mybuild.xml",false);

      System.out.println(ftp.getDirListingAsString());

      }
      catch (FileTransferException e) {
        // Both the plain message and the library's interface message are printed, then the stack
        // trace; the error is not rethrown, so main returns normally.
        System.out.println("SFTP Error: " + e.getMessage());
        System.out.println("SFTP Error:" + e.getTelbemexInterfaceMessage());

        e.printStackTrace();
      }

      finally {
        // disconnect is called only when isConnected reports true, so a failed connect skips it,
        // while the close time is still printed.
        if (ftp != null) {
          if (ftp.isConnected())
            ftp.disconnect();
          System.out.println("Server connection closed " + new java.util.Date());
        }
        // input is always non-null here, because a missing file ends the method at the earlier
        // throw; an IOException from close is ignored.
        if (input != null)
          try {
            input.close();
          }
          catch (java.io.IOException e) {
            //TODO: log exception
          }
      }
  }
    /**
     * Same flow as doItClean, but it reads the host from ftp.host2, uses the factory overload
     * without a port, sets a timeout before connecting, and downloads instead of uploading.
     */
    public void doItClean109() {
      FileTransferInterface ftp = null;


      java.io.InputStream input = null;
      String localDir = System.getProperty("ftp.localDir", "/temp");
      String file = localDir + "/build.xml";
      String filename = "ftpData.jar";
       System.out.println("Starting test");

      try {
        input = new java.io.FileInputStream(file);
      }
      catch (java.io.FileNotFoundException e) {
        throw new RuntimeException("File not found: FTP.properties ");
      }

      System.out.println("Getting connection");
      try {

        ftp = FTPFactory.createFileTransferClient(0, System.getProperty("ftp.host2", "ftpserver2.example"), "FTP.properties");

        System.out.println("Client Created");
      }
      catch (FTPCreateException e) {
        System.out.println("Unable to create FTP Client:" + e.getMessage());
        if (ftp == null)
          System.out.println("the Ftp client is null");
      }

      try {
        if (ftp == null)
          return;
        System.out.println("setting timeout");

        // Set before connect(), so the value 30 * 1000 = 30000 is already in place for the
        // connection attempt.
        ftp.setTimeout(30 * 1000);

        System.out.println("Attempting Connection ");

        ftp.connect();
        System.out.println("Connected " + new java.util.Date());
        ftp.setDebug(true);

        System.out.println("Connect to server [t/f] " + ftp.isConnected());
        System.out.println("Connect to server " + ftp.getHostName());
        System.out.println("is secured ftp [t/f] " + ftp.isSecureFtp());
        System.out.println("Remote Working directory: " + ftp.getDir());
        System.out.println("Block Size : " + ftp.getBlockSize());
        System.out.println("Block Size : " + ftp.getBlockSize());


        ftp.setDir(System.getProperty("ftp.remoteDir2", "/p01/data/penv/ebl/TPOutputFile/"));
        System.out.println("remote Working directory: " + ftp.getDir());
        ftp.setLocalDir(new File(localDir));
        // The file lands in the local directory set just above.
        ftp.download("Invoices_0002835001_051223000850.dat");
        System.out.println("file download, directly listing will follow.... ");

        System.out.println(ftp.getDirListingAsString());

      }
      catch (FileTransferException e) {
        // Only getMessage is printed here, without the interface message that doItClean also
        // shows.
        System.out.println("SFTP: an Error " + e.getMessage());

        e.printStackTrace();
      }

      finally {
        if (ftp != null) {
          if (ftp.isConnected())
            ftp.disconnect();
          System.out.println("Server connection closed " + new java.util.Date());
        }
        if (input != null)
          try {
            input.close();
          }
          catch (java.io.IOException e) {
            //TODO: log exception
          }
      }
    }

} //end of class
