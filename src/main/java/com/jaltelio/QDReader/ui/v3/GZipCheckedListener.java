/*
 * Mirrors the gzip switch into two places, the persisted SettingGZip label ("1" or "0") and the
 * application's in-memory gzipCache field (1 or 0). Both are set together so they stay equal.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class GZipCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final MoreActivity activity;
	
	GZipCheckedListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked){
			activity.getDataAccess().saveLabel("SettingGZip", "1");
			activity.application.gzipCache = 1;
		}else{
			activity.getDataAccess().saveLabel("SettingGZip", "0");
			activity.application.gzipCache = 0;
		}
	}
}
