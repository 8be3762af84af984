/*
 * Persists the praise switch, storing "1" under SettingIsPraise when checked and "0" when
 * unchecked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class PraiseCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final MoreActivity activity;
	
	PraiseCheckedListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.getDataAccess().saveLabel("SettingIsPraise", isChecked ? "1" : "0");
	}
}
