/*
 * Turns message code 0 into a bookshelf refresh on the handler's thread and ignores every other
 * code.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Handler;
import android.os.Message;

final class BooksViewHandler extends Handler {
	final BooksViewActivity activity;

	BooksViewHandler(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // SyncRunnable sends this code after it finishes syncing the shelf.
            case 0: //刷新书架
            	activity.refreshViews();
                break;
        }
    }
}
