/*
 * Task that shows the fourth guide popup on the books view when run.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class RefreshRunnable implements Runnable {
	final BooksViewActivity activity;

	RefreshRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		activity.showGuidePopup04();
	}
}
