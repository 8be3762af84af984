/*
 * Cancels the download screen's current toast, if there is one, then clears the activity's
 * reference so a later run skips it.
 */
package com.quararex.recommend.ui;

final class CancelDownloadTask implements Runnable {
	final DownloadActivity activity;

	CancelDownloadTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (DownloadActivity.getToast(activity) != null) {
			DownloadActivity.getToast(activity).cancel();
			DownloadActivity.clearToast(activity);
		}
	}
}
