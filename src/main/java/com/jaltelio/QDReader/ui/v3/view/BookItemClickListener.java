/*
 * Opens a tapped bookmark's chapter by taking the row's Bookmark from the directory adapter and
 * passing its bookId and chapterIndex, with a trailing 0, to applyPageOffsets.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.Bookmark;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final Bookmark bookmark = this.outer.bookmarkAdapter.chapters[position];
		this.outer.activity.applyPageOffsets(new int[] { bookmark.bookId,
				bookmark.chapterIndex, 0 });
	}

	BookItemClickListener(final BookDirectoryView bookDirectoryView) {
		outer = bookDirectoryView;
	}

	final BookDirectoryView outer;
}
