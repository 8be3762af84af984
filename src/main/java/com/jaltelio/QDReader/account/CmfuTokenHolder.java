package com.jaltelio.QDReader.account;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * The partner-site token that sign-in hands out with the user token. Sign-in stores it as setting
 * SettingCmfuToken; without a signed-in user it is "".
 */
public final class CmfuTokenHolder {

	private CmfuTokenHolder() {
	}

	public static String getToken() {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return "";
		}
		return SettingsStore.getString(app.getDataAccess(), "SettingCmfuToken", "");
	}
}
