package com.jaltelio.QDReader.DataAccess;

/**
 * Reads and writes one setting of a data store, with the default a caller gives for a setting
 * that was never saved.
 */
public final class SettingsStore {
	private SettingsStore() {
	}

	public static String getString(DataStore store, String key, String defaultValue) {
		String value = store.getSetting(key);
		return value == null ? defaultValue : value;
	}

	public static void putString(DataStore store, String key, String value) {
		store.saveLabel(key, value);
	}
}
