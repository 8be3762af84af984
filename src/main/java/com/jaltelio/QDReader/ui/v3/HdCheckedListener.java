/*
 * Persists the HD switch, storing "1" under SettingHD when checked and "0" when unchecked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class HdCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final MoreActivity activity;
	
	HdCheckedListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.getDataAccess().saveLabel("SettingHD", isChecked ? "1" : "0");
	}
}
