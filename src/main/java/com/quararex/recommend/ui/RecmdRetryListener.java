/*
 * Retry button handler that asks the recommendation screen to load again through its reload
 * method.
 */
package com.quararex.recommend.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RecmdRetryListener implements OnClickListener {
	final RecmdAppActivity activity;

	RecmdRetryListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reload();
	}
}
