/*
 * On a click on the bound view, opens the download screen from the recommendation screen with an
 * explicit intent to DownloadActivity.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class DownloadClickListener implements OnClickListener {
	final RecmdAppActivity activity;

	DownloadClickListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DownloadActivity.class);
		activity.startActivity(intent);
	}
}
