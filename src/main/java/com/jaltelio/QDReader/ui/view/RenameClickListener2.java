package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class RenameClickListener2 implements DialogInterface.OnClickListener {

	final UserCenterClickListener owner;

	RenameClickListener2(UserCenterClickListener owner) {
		this.owner = owner;
	}

	static UserCenterClickListener getOwner(RenameClickListener2 listener) {
		return listener.owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The input text is read now, while the dialog is still open. ExchangeRunnable then runs
		// later on the handler's thread.
		UserCenterClickListener.getOwner(owner).inputText = UserCenterView.getInputText(
				UserCenterClickListener.getOwner(owner)).getText().toString();
		UserCenterClickListener.getOwner(owner).handler.post(new ExchangeRunnable(
				(RenameClickListener2)RenameClickListener2.this));
	}
}
