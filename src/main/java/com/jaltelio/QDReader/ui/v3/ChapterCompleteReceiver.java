package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A chapter of the open book finished downloading: the chapter list is read again and the reader
 * and its directory show the new state. Chapters of other books are ignored.
 */
final class ChapterCompleteReceiver extends BroadcastReceiver {
	final TextReadActivity activity;

	ChapterCompleteReceiver(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!"com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(intent.getAction()) || activity.book == null) {
			return;
		}
		if (intent.getIntExtra("QDBookId", 0) != activity.book.bookId) {
			return;
		}
		activity.loadChapters();
		if (activity.readerView != null) {
			activity.readerView.reload();
		}
		activity.refreshChapterMenu();
	}
}
