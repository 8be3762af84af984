package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The "+" button of a recommend row: opens the row's small menu (add to shelf / read). The tag
 * is the row position.
 */
final class CoverClickListener implements View.OnClickListener {

	final BookStoreRecommendView owner;

	CoverClickListener(BookStoreRecommendView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showBookMenu(view, Integer.valueOf(view.getTag().toString()));
	}
}
