package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The recommend page's footer ("回到顶部"): scrolls the list back to its first row.
 */
final class ToTopClickListener implements View.OnClickListener {

	final BookStoreRecommendView owner;

	ToTopClickListener(BookStoreRecommendView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.bookList.setSelection(0);
	}
}
