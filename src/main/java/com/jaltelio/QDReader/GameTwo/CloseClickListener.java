/*
 * Click handler that closes the given game activity by calling finish on it when its view is
 * tapped.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final QDGameActivity activity;

	CloseClickListener(QDGameActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
