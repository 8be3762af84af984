package com.jaltelio.QDReader.GameTwo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;

/**
 * "Go read": leaves the game for the reader's main screen and closes the chooser.
 */
final class GoToReadClickListener implements View.OnClickListener {
	final EnterQDReaderDialog dialog;

	GoToReadClickListener(EnterQDReaderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(dialog, MainGroupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dialog.startActivity(intent);
		dialog.setResult(Activity.RESULT_OK);
		dialog.finish();
	}
}
