/*
 * Closes the download screen by finishing the activity when the bound view is clicked.
 */
package com.quararex.recommend.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class DownloadCloseListener implements OnClickListener {
	final DownloadActivity activity;

	DownloadCloseListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
