/*
 * When the dialog button is pressed, walks the download manager's shared task list. Every task not
 * in status 1, 2, 4 or 7 has its queued job cancelled, is marked paused with status 3, and is
 * saved to the database.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.AsyncJob;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.ResultCallback;

final class ConfirmAllListener implements OnClickListener {
	final DownloadActivity activity;

	ConfirmAllListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppItemList items = DownloadManager.getInstance().taskList;
		// The list is read by index and its size is checked again on each pass, so the loop
		// follows the list's current length.
		for (int i = 0; i < items.size(); i++) {
			DownloadTask task = items.get(i);
			if (task == null || task.status == 1
					|| task.status == 2
					|| task.status == 7
					|| task.status == 4
					|| task == null) {
				continue;
			} else {
				// The queued job is found by the task's cookie; a task with no queued job is still
				// marked paused and saved.
				AsyncJob downloadTask = TaskQueue.getInstance().getTask(task.cookie);
				if (downloadTask != null) {
					downloadTask.cancelTask();
				}
				task.paused = true;
				task.status = 3;
				// When no database is available, the new state stays only in memory.
				AppDatabase scheduler = DownloadManager.getInstance().getDatabase();
				if (scheduler != null) {
					scheduler.updateDownload(task);
				}
			}
		}
	}
}
