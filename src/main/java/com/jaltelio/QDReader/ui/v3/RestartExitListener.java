package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Confirm button handler that ends the process with System.exit(0), regardless of dialog or
 * button.
 */
final class RestartExitListener implements DialogInterface.OnClickListener {
	
	final RestartDialogListener owner;

	RestartExitListener(RestartDialogListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		System.exit(0);
	}
}
