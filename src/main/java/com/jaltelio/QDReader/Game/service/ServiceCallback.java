package com.jaltelio.QDReader.Game.service;

/**
 * The screen that shows a game download hears through this how the download queue ends for it.
 */
public interface ServiceCallback {
	/** A task has been fully downloaded and moved to its final path. */
	void onComplete(DownloadTask task);

	/** The queue was stopped (storage full, a failed download, or everything cancelled). */
	void onCancel();
}
