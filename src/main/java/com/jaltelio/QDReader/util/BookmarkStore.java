package com.jaltelio.QDReader.util;

import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Applies the reading brightness settings to a window: the system brightness when
 * SettingSystemBrightness is "1", otherwise the stored SettingBrightness (0-255).
 */
public final class BookmarkStore {
	public static void init(Window window) {
		applyToWindow(window);
	}

	public static void applyToWindow(Window window) {
		BaseApplication app = BaseApplication.getInstance();
		WindowManager.LayoutParams lp = window.getAttributes();
		if ("1".equals(SettingsStore.getString(app.getDataAccess(), "SettingSystemBrightness", "1"))) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			int level = Integer.parseInt(SettingsStore.getString(app.getDataAccess(), "SettingBrightness", "128"));
			lp.screenBrightness = Math.max(10, Math.min(255, level)) / 255f;
		}
		window.setAttributes(lp);
	}
}
