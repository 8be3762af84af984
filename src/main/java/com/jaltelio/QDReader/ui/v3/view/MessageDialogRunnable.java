package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;

/**
 * Shows a purchase result of BuyChapterView; confirming it closes the purchase screen.
 */
final class MessageDialogRunnable implements Runnable {
	final BuyChapterView owner;
	private final String message;

	MessageDialogRunnable(BuyChapterView owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	static BuyChapterView getOwner(MessageDialogRunnable runnable) {
		return runnable.owner;
	}

	@Override
	public final void run() {
		// A dialog cannot be shown on a window that is going away.
		if (owner.activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(owner.activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确认", new FinishClickListener(this)).show();
	}
}
