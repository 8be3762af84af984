/*
 * Handles a pick in the font dialog. It dismisses the dialog, then stores under SettingFont either
 * an empty string for the default entry or the chosen file's absolute path.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DialogUtil;

import java.io.File;

final class FontChoiceListener implements DialogInterface.OnClickListener {
	
	final ReadStyleActivity activity;
	
	private final File[] files;
	
	FontChoiceListener(ReadStyleActivity activity, File[] files) {
		super();
		this.activity = activity;
		this.files = files;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			DialogUtil.dismiss(dialog);
		}
		// entry 0 is the default font, the rest map to the font files
		if (which == 0) {
			SettingsStore.putString(this.activity.getDataAccess(), "SettingFont", "");
		} else {
			// The index shifts by one because the default entry comes first, so which 3 selects
			// files[2]. files must therefore hold at least which entries.
			File file = this.files[(which - 1)];
			SettingsStore.putString(this.activity.getDataAccess(), "SettingFont",
					file.getAbsolutePath());
		}
	}
}
