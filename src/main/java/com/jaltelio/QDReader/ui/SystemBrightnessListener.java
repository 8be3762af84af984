/*
 * Checkbox listener toggling system brightness: it records mode 1 or 0 on the menu view, persists
 * "1" or "0" under SettingSystemBrightness, refreshes menu state, then applies system brightness
 * or restores the saved level before updating the window.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.BookmarkStore;

final class SystemBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    final ReadMenuController controller;

    SystemBrightnessListener(ReadMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // The mode is stored before applyMenuState runs, so the controller's refresh comes after
        // the new mode is in place.
        controller.menuView.brightnessMode = isChecked ? 1 : 0;
        SettingsStore.putString(controller.activity.getDataAccess(), "SettingSystemBrightness", isChecked ? "1" : "0");
        ReadMenuController.applyMenuState(controller);
        if (isChecked) {
            controller.menuView.brightness.apply(controller.activity);
            BookmarkStore.applyToWindow(controller.activity.getWindow());
        } else {
            controller.menuView.brightness.restore(controller.activity, controller.menuView.savedBrightness);
            BookmarkStore.applyToWindow(controller.activity.getWindow());
        }
    }
}
