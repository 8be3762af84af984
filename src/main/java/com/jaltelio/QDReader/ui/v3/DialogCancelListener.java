/*
 * Dialog button listener that does no work on click, so any dismissal is left to the dialog
 * itself; it only keeps the activity it was built with.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(final ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

	final ReadStyleActivity activity;
}
