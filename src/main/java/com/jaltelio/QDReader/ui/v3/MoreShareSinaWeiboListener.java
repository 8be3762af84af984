package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Saves the Sina share switch as "1"/"0" under SettingSinaShare, the key MoreActivity.onResume
 * reads back.
 */
final class MoreShareSinaWeiboListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	MoreShareSinaWeiboListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString(activity.getDataAccess(), "SettingSinaShare", isChecked ? "1" : "0");
	}
}
