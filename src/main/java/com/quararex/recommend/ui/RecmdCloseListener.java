/*
 * Closes the recommendation screen by finishing the activity when the bound view is clicked.
 */
package com.quararex.recommend.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RecmdCloseListener implements OnClickListener {
	final RecmdAppActivity activity;

	RecmdCloseListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
