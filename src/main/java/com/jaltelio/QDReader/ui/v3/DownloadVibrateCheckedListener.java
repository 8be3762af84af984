/*
 * Saves the download vibrate switch as "1" when checked or "0" when unchecked under
 * SettingDownloadVibrate.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class DownloadVibrateCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final MoreActivity activity;
	
	DownloadVibrateCheckedListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.getDataAccess().saveLabel("SettingDownloadVibrate", isChecked ? "1" : "0");
		
		// Every toggle also sets SettingNewIcon9 to "1", whichever way the switch moved.
		activity.getDataAccess().saveLabel("SettingNewIcon9", "1");
	}
}
