package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * The cancel button of one of ReadStyleActivity's dialogs: it closes the dialog and keeps the
 * setting as it was.
 */
final class PaddingCancelListener implements DialogInterface.OnClickListener {
	final ReadStyleActivity activity;

	PaddingCancelListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtil.dismiss(dialog);
	}
}
