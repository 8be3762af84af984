/*
 * Holds the SDK's runtime settings and app credentials as one shared instance, backed by the
 * private SharedPreferences file "Location". The constructor loads the on/off switches, the
 * interval and the active hour window into fields, with defaults when nothing is stored. Each
 * setter then updates its field and commits at once, so memory and file stay in step. The app
 * name, key, secret and channel are saved, loaded and cleared separately in the same file.
 * isInTimeRange checks the current hour against the stored window.
 */
package com.quararex.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.location.util.Logger;

/**
 * 保存sdk配置及启动条件
 * 
 */
public final class PhoneStateHelper {

	private Context context;
	/**
	 * Both switches default to true when PRE_1 or PRE_5 has never been written.
	 */
	private boolean enabled, active;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * In milliseconds; the default 1800 * 1000 is 30 minutes.
	 */
	private long interval;
	/**
	 * Hours of the day, defaulting to 7 and 22; both ends are inclusive in isInTimeRange.
	 */
	private int startHour;
	private int endHour;
	/**
	 * The app name is not under a PRE_ key; it is filled only by setAppName or loadAppInfo.
	 */
	private String appName = "";

	public String appKey;
	public String appSecret;
	public String appChannel;

	/** The SDK's release, sent as rv. */
	public final String version = "1.0";

	private static PhoneStateHelper instance = null;

	private PhoneStateHelper(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences(
				"Location", 0);
		prefsEditor = preferences.edit();
		prefsEditor.commit();

		this.active = preferences.getBoolean("PRE_5", true);
		this.enabled = preferences.getBoolean("PRE_1", true);
		this.interval = preferences.getLong("PRE_2",
				1800 * 1000);
		this.startHour = preferences.getInt("PRE_3", 7);
		this.endHour = preferences.getInt("PRE_4", 22);

	}

	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// commit() writes synchronously; its boolean result is ignored, so a failed write leaves
		// only the field changed.
		prefsEditor.putBoolean("PRE_1", enabled).commit();
	}
	
	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean action) {
		this.active = action;
		prefsEditor.putBoolean("PRE_5", active).commit();
	}

	public final long getInterval() {
		return interval;
	}

	public final void setInterval(long interval) {
		this.interval = interval;
		prefsEditor.putLong("PRE_2", interval).commit();
	}

	public final void setStartHour(int startHour) {
		this.startHour = startHour;
		prefsEditor.putInt("PRE_3", startHour).commit();
	}

	public final void setEndHour(int endHour) {
		this.endHour = endHour;
		prefsEditor.putInt("PRE_4", endHour).commit();
	}

	public final String getPackageName() {
		return context.getPackageName();
	}

	/** The location server's clock (ms) and its collection switches, from the log upload's reply. */
	public final void setTimeStamp(long timeStamp) {
		// These three values are written here but no method of this class reads them back.
		prefsEditor.putLong("PRE_6", timeStamp).commit();
	}

	public final void setCdma(boolean cdma) {
		prefsEditor.putBoolean("PRE_7", cdma).commit();
	}

	public final void setSystem(boolean system) {
		prefsEditor.putBoolean("PRE_8", system).commit();
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String name) {
		this.appName = name;
	}

	/**
	 * Synchronized so that two threads cannot each build an instance; only the first call's
	 * context is kept, and later ones are ignored.
	 */
	public synchronized static PhoneStateHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new PhoneStateHelper(ctx);
		}
		return instance;
	}

	public final boolean isInTimeRange() {
		int h = Integer.valueOf(com.quararex.location.util.Utils.getHour());
		Logger.warn("SdkConfig", "current :" + h + " start :" + startHour
				+ "end :" + endHour);
		// With 7 and 22, hour 22 is in range and 23 is not; equal hours always give false, as does
		// a start after the end, such as 22 and 6.
		return (h >= startHour && h <= endHour && startHour != endHour);
	}

	public final void saveAppInfo() {
		try {
			if (context != null) {
				SharedPreferences p = context.getSharedPreferences(
						"Location", 0);
				SharedPreferences.Editor e = p.edit();
				e.putString("location_app_name", appName);
				e.putString("location_app_key", appKey);
				e.putString("location_app_secret", appSecret);
				e.putString("location_app_channel", appChannel);
				// location_app_state marks the stored set as valid for loadAppInfo; any exception
				// here is swallowed.
				e.putBoolean("location_app_state", true);
				e.commit();
			}
		} catch (Exception e) {
		}
	}

	public final void clearAppInfo() {
		if (context != null) {
			SharedPreferences p = context.getSharedPreferences(
					"Location", 0);
			// clear() removes every key in the file, PRE_ settings included, while this instance's
			// fields keep their current values.
			p.edit().clear().commit();
		}
	}

	/**
	 * Returns false and leaves the fields unchanged until saveAppInfo has run, or after a clear; a
	 * missing string loads as null.
	 */
	public final boolean loadAppInfo() {
		boolean result = false;
		if (context != null) {
			SharedPreferences p = context.getSharedPreferences(
					"Location", 0);
			result = p.getBoolean("location_app_state", false);
			if (result) {
				appName = p.getString("location_app_name", null);
				appKey = p.getString("location_app_key", null);
				appSecret = p.getString("location_app_secret", null);
				appChannel = p.getString("location_app_channel", null);
			}
		}
		return result;
	}

}
