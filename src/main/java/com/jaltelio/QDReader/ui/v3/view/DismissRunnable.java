package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Closes the progress dialog a panel or the forum opened for its submit, once the panels show the
 * new figures.
 */
final class DismissRunnable implements Runnable {
	final InteractionView owner;

	DismissRunnable(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DialogUtil.dismiss(owner.activity.progressDialog);
	}
}
