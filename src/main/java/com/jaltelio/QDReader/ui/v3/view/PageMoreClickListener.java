package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * The header of the chapter price list: the list is read again from its first page in the other
 * order (newest chapters first, or oldest first).
 */
final class PageMoreClickListener implements View.OnClickListener {
	final BuyChapterView view;

	PageMoreClickListener(BuyChapterView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.loadingState == 1) {
			return;
		}
		view.sortOrder = view.sortOrder == 0 ? 1 : 0;
		view.pageIndex = 1;
		view.chapters = null;
		view.loadChapterList();
	}
}
