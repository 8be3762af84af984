/*
 * Syncs the bookshelf, then sends message 0 so the UI handler refreshes the views.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.BookShelfHelper;

final class SyncRunnable implements Runnable {
	final BooksViewActivity activity;

	SyncRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		BookShelfHelper.syncBookShelf();
		activity.uiHandler.sendEmptyMessage(0);
	}
}
