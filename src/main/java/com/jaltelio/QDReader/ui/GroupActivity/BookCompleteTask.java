package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.BookCategory;

/**
 * Holds the category until the callback fires, then hands it to the activity to select.
 */
final class BookCompleteTask implements CompleteCallback {
	final BooksViewActivity activity;
	private final BookCategory bookItem;

	BookCompleteTask(BooksViewActivity activity, BookCategory bookItem) {
		this.activity = activity;
		this.bookItem = bookItem;
	}
	
	@Override
    public final void onComplete() {
		BooksViewActivity.selectBook(activity, bookItem);
	}
}
