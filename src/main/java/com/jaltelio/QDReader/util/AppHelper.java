package com.jaltelio.QDReader.util;

import android.os.Environment;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * The reader's folders on the SD card (in the app's own files when no card is mounted). Every
 * path ends with "/", so callers append file names directly.
 */
public final class AppHelper {
	private final BaseApplication application;

	public AppHelper(BaseApplication application) {
		this.application = application;
	}

	private static String ensure(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/** The root folder of the reader: update files, avatars and every folder below. */
	public String getDirectory() {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			root = new File(Environment.getExternalStorageDirectory(), "QDReader");
		} else {
			root = new File(application.getFilesDir(), "QDReader");
		}
		ensure(root.getAbsolutePath() + "/temp/"); // where a new avatar waits for its upload
		return ensure(root.getAbsolutePath() + "/");
	}

	/** Book files: &lt;bookId&gt;.qd, and one folder per user below. */
	public String getBookDir() {
		return ensure(getDirectory() + "book/");
	}

	/** The folder of one book of one user, where its chapter files are kept. */
	public String getBookDir(long userId, int bookId) {
		return ensure(getBookDir() + userId + "/" + bookId + "/");
	}

	public String getCoverDir() {
		return ensure(getDirectory() + "cover/");
	}

	public String getImageCacheDir() {
		return ensure(getDirectory() + "imagecache/");
	}

	public String getFontDir() {
		return ensure(getDirectory() + "font/");
	}

	public String getGameDir() {
		return ensure(getDirectory() + "game/");
	}
}
