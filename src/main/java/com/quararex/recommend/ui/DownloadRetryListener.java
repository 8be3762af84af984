/*
 * On a click, calls the download activity's toggleWifiOnly; the listener keeps no state of its
 * own.
 */
package com.quararex.recommend.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class DownloadRetryListener implements OnClickListener {
	final DownloadActivity activity;

	DownloadRetryListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleWifiOnly();
	}
}
