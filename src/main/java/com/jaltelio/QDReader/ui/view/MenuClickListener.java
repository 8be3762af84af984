package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

/**
 * The row popup of a BookStore_BookList (showMenu): "add to shelf" puts the row's book on the
 * shelf, "read" opens it. Each item's tag is the row position.
 */
final class MenuClickListener implements View.OnClickListener {

	final BookStore_BookList owner;

	MenuClickListener(BookStore_BookList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dismissMenu();
		int position = (Integer) view.getTag();
		if (owner.books == null || position < 0 || position >= owner.books.length()) {
			return;
		}
		final JSONObject book = owner.books.optJSONObject(position);
		if (book == null) {
			return;
		}
		final int bookId = book.optInt("BookId");
		if (view.getId() == R.id.open_to_read) {
			owner.openBook(bookId);
		} else if (view.getId() == R.id.add_book) {
			owner.activity.addToShelf(bookId, book.optString("BookName"), true, "BookList");
		}
	}
}
