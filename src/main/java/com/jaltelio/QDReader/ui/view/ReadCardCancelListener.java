package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * "取消" in the reading-card dialog: drops what was typed and closes the dialog.
 */
final class ReadCardCancelListener implements DialogInterface.OnClickListener {

	final UserCenterClickListener owner;

	ReadCardCancelListener(UserCenterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserCenterClickListener.getOwner(owner).actionCode = null;
		UserCenterView.getInputText(UserCenterClickListener.getOwner(owner)).setText("");
		DialogUtil.dismiss(dialog);
	}
}
