package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * The unit popup's check box: once ticked, showUnitPopup finds SettingShowUnitPop nonzero and no
 * longer offers the popup.
 */
final class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BuyActivity activity;

    AutoBuyCheckListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsStore.putString(activity.getDataAccess(), "SettingShowUnitPop", isChecked ? "1" : "0");
    }
}
