package com.jaltelio.QDReader.GameTwo;

import android.app.AlertDialog;
import android.view.View;

/**
 * The inbox's "clear" control: asks first, then MessageClearClickListener empties the inbox.
 */
final class MessageClearDialogListener implements View.OnClickListener {
	final GameMessageViewManage manage;

	MessageClearDialogListener(GameMessageViewManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(GameMessageViewManage.getContext(manage));
		dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
		dialog.setMessage("\u662f\u5426\u6e05\u7a7a\u6240\u6709\u6d88\u606f\uff1f");
		dialog.setPositiveButton("\u786e\u8ba4", new MessageClearClickListener(manage));
		dialog.setNegativeButton("\u53d6\u6d88", new DialogDismissListener(manage));
		dialog.create().show();
	}
}
