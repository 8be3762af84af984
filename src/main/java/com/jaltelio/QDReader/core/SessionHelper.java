package com.jaltelio.QDReader.core;

import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Whether a user is signed in: the app holds a user parsed from the stored SettingUserToken with
 * an id above 0.
 */
public final class SessionHelper {
	private SessionHelper() {
	}

	public static boolean isLoggedIn(Context context) {
		BaseApplication app = context == null ? BaseApplication.getInstance()
				: (BaseApplication) context.getApplicationContext();
		return app != null && app.getLoginUserId() > 0L;
	}

	public static boolean isLoggedIn() {
		return isLoggedIn(BaseApplication.getInstance());
	}
}
