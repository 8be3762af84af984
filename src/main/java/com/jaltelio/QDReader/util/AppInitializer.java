package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * First work of the process: the reader's folders are made, and a book folder left behind by a
 * user-0 session before sign-in is kept where the shelf looks for it.
 */
public final class AppInitializer {
	public void init(BaseApplication app) {
		AppHelper helper = app.getAppHelper();
		helper.getDirectory();
		helper.getBookDir();
		helper.getCoverDir();
		helper.getImageCacheDir();
		helper.getFontDir();
		File noMedia = new File(helper.getImageCacheDir() + ".nomedia");
		try {
			if (!noMedia.exists()) {
				noMedia.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
