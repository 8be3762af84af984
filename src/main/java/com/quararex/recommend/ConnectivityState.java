/*
 * Keeps small values in app-private SharedPreferences: timestamps under caller-chosen keys in the
 * "recommend_pref" file, and a Wi-Fi download flag in "recommend_settings_prefs". It also derives
 * a hex HMAC of the user id held by the DownloadManager singleton. A null context or key makes
 * each method do nothing or return a zero or empty value.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.recommend.DownloadManager;

import java.io.UnsupportedEncodingException;

public final class ConnectivityState {

	public static void setCurrentTime(final Context context, final String flag) {
		if ((context != null) && (flag != null)) {
			setTime(context, flag, System.currentTimeMillis());
		}
	}

	/**
	 * A null value removes the key instead of storing it; commit writes synchronously before
	 * returning.
	 */
	private static void setTime(final Context context, final String flag,
			final Long val) {
		if ((context != null) && (flag != null)) {
			SharedPreferences.Editor edit = context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).edit();
			if(val == null){
				edit.remove(flag);
			} else{
				edit.putLong(flag, val);
			}
			edit.commit();
		}
	}

	/**
	 * Returns 0 both for null input and for a key never set, so callers such as
	 * DownloadManager.initResume read 0 as "not recorded yet".
	 */
	public static long getTime(final Context context, final String flag) {
		return (context != null) && (flag != null) ? getLong(context, flag) : 0;
	}

	private static Long getLong(final Context context, final String flag) {
		return (context != null) && (flag != null) ? context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE)
				.getLong(flag, 0) : 0l;
	}

	/**
	 * Returns the hex HMAC of the user id, or an empty string when the id is empty or UTF-8
	 * encoding fails.
	 */
	public static String getEncryptedUserId() {
		String userId = DownloadManager.getInstance().userId;
		if (! "".equals(userId)) {
			try {
				byte[] digest = CryptoUtils.hmac("YOUR_SECRET_KEY".getBytes("utf-8"), userId.getBytes("utf-8"));
				return CryptoUtils.toHex(digest);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static boolean isWifiDownload() {
		Context context = DownloadManager.getInstance().context;
		// True only when the stored int is exactly 1; an absent key reads as 0, so the default is
		// false.
		return context == null ? false : (getInt(context, "b_wifi_download") == 1);
	}
	
	private static Integer getInt(final Context context, final String flag) {
		return (context == null) ? 0 : getPrefs(context).getInt(flag, 0);
	}
	
	private static SharedPreferences getPrefs(final Context context) {
		return context.getSharedPreferences("recommend_settings_prefs", Context.MODE_PRIVATE);
	}
}
