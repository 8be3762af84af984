package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Tap on a row of a BookStore_BookList opens that book; header rows (the banner) and the footer
 * are skipped.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final BookStore_BookList owner;

	ItemClickListener(BookStore_BookList owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - owner.listView.getHeaderViewsCount();
		if (owner.books == null || index < 0 || index >= owner.books.length()) {
			return;
		}
		JSONObject book = owner.books.optJSONObject(index);
		if (book != null) {
			owner.openBook(book.optInt("BookId"));
		}
	}
}
