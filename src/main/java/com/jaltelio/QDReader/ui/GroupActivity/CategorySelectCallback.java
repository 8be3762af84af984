/*
 * Holds one category and, when onComplete fires, passes it with the activity to the static
 * BooksViewActivity.selectBook.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.BookCategory;

final class CategorySelectCallback implements CompleteCallback {
	final BooksViewActivity activity;
	private final BookCategory category;

	CategorySelectCallback(BooksViewActivity activity, BookCategory category) {
		this.activity = activity;
		this.category = category;
	}
	
	@Override
    public final void onComplete() {
		// The activity's static helper does the actual selection.
		BooksViewActivity.selectBook(activity, category);
	}
}
