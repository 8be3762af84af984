package com.jaltelio.QDReader.service.download;

/**
 * Told when a DownloadTask has ended, with whether its file is now in place.
 */
public interface DownloadTaskListener {
	void onTaskFinished(DownloadTask task, boolean success);
}
