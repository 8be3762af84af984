package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Click on the list footer ("查看更多"): asks for the next page while there is one.
 */
final class BookListMoreClickListener implements View.OnClickListener {

	final BookStore_BookList owner;

	BookListMoreClickListener(BookStore_BookList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.hasMore && !owner.refreshing) {
			owner.refreshing = true;
			if (owner.footerName != null) {
				owner.footerName.setText("正在加载...");
			}
			owner.loadNextPage();
		}
	}
}
