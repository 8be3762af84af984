/*
 * Refreshes the download list on every message, whatever its code, by notifying the activity's
 * adapter of a data change when the adapter exists.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	final DownloadActivity activity;

	DownloadHandler(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (DownloadActivity.getAdapter(activity) != null) {
			DownloadActivity.getAdapter(activity).notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}
}
