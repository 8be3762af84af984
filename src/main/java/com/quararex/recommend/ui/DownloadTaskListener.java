/*
 * Dialog button handler that marks one task paused with status 3, the same state the confirm-all
 * handler sets, but without cancelling a queued job or saving it.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.quararex.recommend.DownloadTask;

final class DownloadTaskListener implements OnClickListener {
	final DownloadActivity activity;
	final DownloadTask task;

	DownloadTaskListener(DownloadActivity activity, DownloadTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.paused = true;
		task.status = 3;
	}
}
