// Stand-in for JSCAPE's com.jscape.inet.sftp.events.SftpListener: the callbacks the SFTP stand-in fires.
package com.jscape.inet.sftp.events;

import java.util.EventListener;

public interface SftpListener extends EventListener {
	void changeDir(SftpChangeDirEvent event);
	void connected(SftpConnectedEvent event);
	void createDir(SftpCreateDirEvent event);
	void deleteDir(SftpDeleteDirEvent event);
	void deleteFile(SftpDeleteFileEvent event);
	void disconnected(SftpDisconnectedEvent event);
	void download(SftpDownloadEvent event);
	void listing(SftpListingEvent event);
	void dirListing(SftpListingEvent event);
	void progress(SftpProgressEvent event);
	void renameFile(SftpRenameFileEvent event);
	void upload(SftpUploadEvent event);
}
