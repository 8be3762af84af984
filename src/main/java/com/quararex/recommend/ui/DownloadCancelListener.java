/*
 * Dialog button handler that clears one task's paused flag and sets its status to 5; it only
 * changes these in-memory fields and neither cancels nor saves anything.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.quararex.recommend.DownloadTask;

final class DownloadCancelListener implements OnClickListener {
	final DownloadActivity activity;
	final DownloadTask task;

	DownloadCancelListener(DownloadActivity activity, DownloadTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.paused = false;
		task.status = 5;
	}
}
