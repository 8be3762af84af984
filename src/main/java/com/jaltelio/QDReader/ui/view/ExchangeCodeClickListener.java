package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class ExchangeCodeClickListener implements DialogInterface.OnClickListener {

	final UserCenterClickListener owner;

	ExchangeCodeClickListener(UserCenterClickListener owner) {
		this.owner = owner;
	}

	static UserCenterClickListener getOwner(ExchangeCodeClickListener listener) {
		return listener.owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The input text is read now, while the dialog is still open. ExchangeRunnable then runs
		// on a thread of its own.
		UserCenterClickListener.getOwner(owner).actionCode = UserCenterView.getInputText(
				UserCenterClickListener.getOwner(owner)).getText().toString();
		new Thread(new ExchangeRunnable(
				ExchangeCodeClickListener.this)).start();
	}
}
