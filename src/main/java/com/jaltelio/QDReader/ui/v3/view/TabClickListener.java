package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * The two titles of the directory panel: chapters or bookmarks.
 */
final class TabClickListener implements View.OnClickListener {
	final BookDirectoryView owner;

	TabClickListener(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.v3_bookdirectory_title_dir) {
			owner.loadDirectory(owner.currentChapterIndex);
		} else if (v.getId() == R.id.v3_bookdirectory_title_bookmark) {
			owner.loadBookmarks();
		}
	}
}
