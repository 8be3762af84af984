package com.jaltelio.QDReader.sinaweibo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * The Sina Weibo session of the signed-in reader: who the tokens belong to (userInfo, null while
 * nobody is signed in) and the listener that takes the SDK's sign-in answer. An authorized answer
 * stores the token with the user's share tokens and turns Sina sharing on.
 */
public class SinaShareHelper implements WeiboAuthListener {

	/** The signed-in reader whose weibo tokens are kept. */
	public static final class UserInfo {
		public final long userId;

		public UserInfo(long userId) {
			this.userId = userId;
		}
	}

	/** Told how a sign-in ended. */
	public interface Callback {
		void onAuthorized(boolean success);
	}

	public UserInfo userInfo;
	private final Activity activity;
	private Callback callback;

	public SinaShareHelper(Activity activity) {
		this.activity = activity;
		this.userInfo = currentUser();
	}

	/** The signed-in reader, or null. */
	static UserInfo currentUser() {
		BaseApplication app = BaseApplication.getInstance();
		long userId = app == null ? 0L : app.getLoginUserId();
		return userId > 0L ? new UserInfo(userId) : null;
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		userInfo = currentUser();
		boolean stored = false;
		if (userInfo != null && token != null && token.length() > 0) {
			long expiresIn = parseSeconds(values.getString("expires_in"));
			storeShareToken(activity, userInfo.userId, "SinaToken", "SinaExpireTime", token,
					System.currentTimeMillis() + expiresIn * 1000L);
			SettingsStore.putString(BaseApplication.getInstance().getDataAccess(), "SettingSinaShare", "1");
			stored = true;
		}
		if (callback != null) {
			callback.onAuthorized(stored);
		}
	}

	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onAuthorized(false);
		}
	}

	static long parseSeconds(String text) {
		try {
			return text == null ? 0L : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Writes one weibo token and its expiry (ms) into the user's row of the share-token table,
	 * making the row when the user has none.
	 */
	public static void storeShareToken(Context context, long userId, String tokenColumn, String expireColumn,
			String token, long expireTime) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(BaseApplication.getInstance().getContentUri() + "sharetoken");
		ContentValues values = new ContentValues();
		values.put(tokenColumn, token);
		values.put(expireColumn, Long.valueOf(expireTime));
		String[] args = new String[] { String.valueOf(userId) };
		if (resolver.update(uri, values, "QDUserId=?", args) == 0) {
			values.put("QDUserId", Long.valueOf(userId));
			resolver.insert(uri, values);
		}
	}
}
