/*
 * Filename filter that accepts only names ending in ".ttf" after lowercasing, so "FONT.TTF" passes
 * and "font.otf" does not. The directory argument is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter implements FilenameFilter {
	
	final ReadStyleActivity activity;
	
	TtfFileFilter(ReadStyleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(".ttf");
	}
}
