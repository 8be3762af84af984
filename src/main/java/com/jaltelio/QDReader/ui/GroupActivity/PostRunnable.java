/*
 * Task that shows the third guide popup on the books view when run.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class PostRunnable implements Runnable {
	final BooksViewActivity activity;

	PostRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		activity.showGuidePopup03();
	}
}
