package com.jaltelio.QDReader.ui.v3;

/**
 * Opens the directory panel at the chapter being read, for a reader started with OpenDir.
 */
final class OpenDirectoryTask implements Runnable {
	final TextReadActivity activity;

	OpenDirectoryTask(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing() && activity.readerView != null) {
			activity.showDirectory(activity.readerView.getChapterIndex());
		}
	}
}
