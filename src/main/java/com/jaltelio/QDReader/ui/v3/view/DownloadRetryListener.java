package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * Kept by the directory after a chapter-list fetch failed: a tap on its footer runs the same
 * fetch again in the background.
 */
final class DownloadRetryListener implements View.OnClickListener {
	final DownloadTask task;

	DownloadRetryListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		task.owner.adapter.isLoading = true;
		task.owner.activity.runTask(task);
	}
}
