package com.jaltelio.QDReader.GameTwo;

import android.app.Activity;
import android.view.View;

/**
 * "Exit game": closes the chooser and tells the game that called it that the user is leaving.
 */
final class ExitGameClickListener implements View.OnClickListener {
	final EnterQDReaderDialog dialog;

	ExitGameClickListener(EnterQDReaderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.setResult(Activity.RESULT_CANCELED);
		dialog.finish();
	}
}
