/*
 * Persists the volume-key paging switch: each toggle saves "1" when checked and "0" when not under
 * the SettingVolumeKeyPage label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class VolumeKeySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    VolumeKeySwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.getDataAccess().saveLabel("SettingVolumeKeyPage", isChecked ? "1" : "0");
    }
}
