/*
 * Applies a line-height choice: shows the picked label from the activity's lineHeightOptions,
 * keeps the index in fontPath and saves it under SettingLineHeight.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class LineHeightClickListener implements DialogInterface.OnClickListener {
	LineHeightClickListener(final ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String chose = this.activity.lineHeightOptions[which];
		ReadStyleActivity.getLineHeightText(this.activity).setText(
				chose);
		// The index is kept zero-based, so the first option stores "0", unlike the one-based
		// background-image setting.
		this.activity.fontPath = String.valueOf(which);
		this.activity.getDataAccess().saveLabel("SettingLineHeight",
				this.activity.fontPath);
		DialogUtil.dismiss(dialog);
	}

	final ReadStyleActivity activity;
}
