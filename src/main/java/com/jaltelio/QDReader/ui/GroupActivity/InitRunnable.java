/*
 * Task that shows the first guide popup on the books view when run.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class InitRunnable implements Runnable {
	final BooksViewActivity activity;

	InitRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
		activity.showGuidePopup01();
	}
}
