package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Applies the chosen reading padding: shows its label and stores the option index under
 * "SettingReadPadding".
 */
final class PaddingChoiceListener implements DialogInterface.OnClickListener {
	final ReadStyleActivity activity;

	PaddingChoiceListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.fontPaddingText.setText(this.activity.fontPaddingOptions[which]);
		this.activity.fontPaddingIndex = which;
		this.activity.getDataAccess().saveLabel("SettingReadPadding", String.valueOf(which));
		DialogUtil.dismiss(dialog);
	}
}
