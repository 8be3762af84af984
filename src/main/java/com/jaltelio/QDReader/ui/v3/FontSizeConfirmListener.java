package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Saves the size picked on the seek bar under "SettingFontSize" and shows it on the font-size row.
 */
final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
	final ReadStyleActivity activity;

	FontSizeConfirmListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int size = Math.max(12, Integer.parseInt(this.activity.fontSizeValue));
		this.activity.getDataAccess().saveLabel("SettingFontSize", String.valueOf(size));
		this.activity.fontSizeText.setText(size + "号字");
		DialogUtil.dismiss(dialog);
	}
}
