package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * Saves the Tencent share switch as "1"/"0" under SettingTencentShare, the key MoreActivity.onResume
 * reads back.
 */
final class MoreShareTencentWeiboListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	MoreShareTencentWeiboListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString(activity.getDataAccess(), "SettingTencentShare", isChecked ? "1" : "0");
	}
}
