/*
 * Listens for download broadcasts. A finished chapter only redraws the existing shelf item views,
 * while a finished book triggers a full shelf refresh.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
	final BooksViewActivity activity;

	DownloadReceiver(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant string tolerates a null action, which matches neither
		// branch.
		if ("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(action)) {
			int qdBookId = intent.getIntExtra("QDBookId", 0);
			activity.bookGroupLayout.refreshItemViews();
		} else if ("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED".equals(action)) {
			activity.refreshViews();
		}
	}
}
