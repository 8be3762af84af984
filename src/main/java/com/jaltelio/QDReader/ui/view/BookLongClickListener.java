/*
 * Handles a long press on a book row by reading the row position from the view's tag, finding that
 * book in the fragment's list and marking it selected in the group layout.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;

final class BookLongClickListener implements View.OnLongClickListener {

	final BookListAdapter adapter;
	
	BookLongClickListener(BookListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// The tag must hold an Integer row position.
		int position = (Integer)v.getTag();
		BookItem book = (BookItem) adapter.fragment.books.get(position);
		adapter.fragment.groupLayout.setBookSelected(book, true);
		// Returning false reports the long click as not consumed.
		return false;
	}

}
