package com.jaltelio.QDReader.util;

import android.os.Environment;

/**
 * Whether the SD card is mounted for writing.
 */
public final class SdCardUtil {
	private SdCardUtil() {
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
