/*
 * Saves the multi-download VIP content switch as "1" or "0" under SettingDownloadVipContentMutil.
 * On every toggle it also sets SettingNewIcon10 to "1", whatever the new state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreDownloadVipSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    MoreDownloadVipSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.getDataAccess().saveLabel("SettingDownloadVipContentMutil", isChecked ? "1" : "0");
        this.activity.getDataAccess().saveLabel("SettingNewIcon10", "1");
    }
}
