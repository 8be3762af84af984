/*
 * Refreshes the book's chapter list and posts the result code to the directory's handler: 0 as
 * what 5 with arg1 1, -1 and -2 as what 5 with that arg1, -3 as what 3; other codes post nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfHelper;

final class DownloadTask implements Runnable {
	final ChapterDirectoryView owner;
	
	DownloadTask(ChapterDirectoryView owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		int code = BookShelfHelper.refreshChapterList(owner.activity.book.bookId, owner.activity.application,
				owner.activity.getDataAccess(), true);
		if (code == 0) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = 1;
			owner.messageHandler.sendMessage(msg);
		} else if (code == -1) {
			// A retry listener wrapping this same task is kept so the refresh can run again.
			owner.retryListener = new DownloadRetryListener(this);
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = -1;
			owner.messageHandler.sendMessage(msg);
		} else if (code == -2) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = -2;
			owner.messageHandler.sendMessage(msg);
		} else if (code == -3) {
			Message msg = new Message();
			msg.what = 3;
			owner.messageHandler.sendMessage(msg);
		}
	}
}
