/*
 * Persists the auto-download-bookmark switch on the settings screen: each toggle writes "1" when
 * checked or "0" when not under the SettingAutoDownloadBookMark label through the activity's data
 * access.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class AutoDownloadBookMarkSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    AutoDownloadBookMarkSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.getDataAccess().saveLabel("SettingAutoDownloadBookMark", isChecked ? "1" : "0");
    }
}
