/*
 * Repeats every 2000 ms: sends message 0 to the download handler, then posts itself again on the
 * same handler.
 */
package com.quararex.recommend.ui;

final class ProgressPoller implements Runnable {
	final DownloadActivity activity;

	ProgressPoller(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(0);
		activity.handler.postDelayed(this, 2000L);
	}
}
