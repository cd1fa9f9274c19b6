// Stand-in for JSCAPE's com.jscape.inet.ftp.FtpListener: the callbacks the FTP and FTPS stand-ins fire.
package com.jscape.inet.ftp;

import java.util.EventListener;

public interface FtpListener extends EventListener {
	void changeDir(FtpChangeDirEvent event);
	void commandSent(FtpCommandEvent event);
	void connected(FtpConnectedEvent event);
	void connectionLost(FtpConnectionLostEvent event);
	void createDir(FtpCreateDirEvent event);
	void deleteDir(FtpDeleteDirEvent event);
	void deleteFile(FtpDeleteFileEvent event);
	void disconnected(FtpDisconnectedEvent event);
	void download(FtpDownloadEvent event);
	void listing(FtpListingEvent event);
	void progress(FtpProgressEvent event);
	void renameFile(FtpRenameFileEvent event);
	void responseReceived(FtpResponseEvent event);
	void upload(FtpUploadEvent event);
}
