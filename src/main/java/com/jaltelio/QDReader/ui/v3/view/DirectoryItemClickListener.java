package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.Segment;

/**
 * A chapter of the directory panel opens in the reader: a split text book at its chapter's first
 * character, other books at the chapter's start.
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final BookDirectoryView owner;

	DirectoryItemClickListener(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int start = 0;
		if (owner.isTxt && owner.segments != null && position < owner.segments.size()) {
			start = ((Segment) owner.segments.get(position)).start;
		}
		owner.currentChapterIndex = position;
		owner.activity.applyPageOffsets(new int[] { owner.activity.bookId, position, start });
	}
}
