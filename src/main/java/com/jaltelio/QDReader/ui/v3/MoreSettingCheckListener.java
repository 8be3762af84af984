/*
 * Saves the SettingBig5 switch state through the activity's data access, as label "1" when checked
 * and "0" when not.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MoreActivity activity;

	MoreSettingCheckListener(MoreActivity moreactivity) {
		super();
		activity = moreactivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.getDataAccess().saveLabel("SettingBig5", isChecked ? "1" : "0");
	}
}
