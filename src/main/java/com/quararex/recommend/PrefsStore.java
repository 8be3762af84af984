/*
 * Reads and writes single values in a named private SharedPreferences file. A null context, file
 * name or key makes each method do nothing and return false or the empty string. A null value
 * removes the key instead of storing it.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
	public static boolean putString(Context context, String prefsName,
			String key, String value) {

		if ((context != null) && (prefsName != null) && (key != null)) {
			SharedPreferences preferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = preferences.edit();
			if (value == null)
				editor.remove(key);
			else {
				editor.putString(key, value);
			}
			// commit writes synchronously and returns whether the values reached storage, so the
			// calling thread blocks until then.
			return editor.commit();
		}

		return false;
	}

	public static String getString(Context context, String prefsName, String key) {

		if ((context != null) && (prefsName != null) && (key != null)) {
			SharedPreferences preferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);

			// A missing key also reads as "", so callers cannot tell it apart from a stored empty
			// string.
			return preferences.getString(key, "");
		}

		return "";
	}

	public static boolean putInt(Context context, String prefsName, String key,
			Integer value) {
		if ((context != null) && (prefsName != null) && (key != null)) {
			SharedPreferences preferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = preferences.edit();
			if (value == null)
				editor.remove(key);
			else {
				editor.putInt(key, value.intValue());
			}
			return editor.commit();
		}

		return false;
	}
}
