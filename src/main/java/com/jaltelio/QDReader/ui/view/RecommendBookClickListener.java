/*
 * Serves the two buttons of the recommend view's book menu. The tapped book's index in bookItems
 * comes from the button's tag. "Add" closes the menu, then either shows a toast when the book is
 * already stored for the logged-in user or adds it to the shelf. "Open" opens the book page and
 * closes the menu only for a positive book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader_C6080.R;

final class RecommendBookClickListener implements View.OnClickListener {
	RecommendBookClickListener(BookStoreRecommendView recommendView) {
		owner = recommendView;
	}

	final BookStoreRecommendView owner;

	@Override
	public void onClick(View v) {
		// The tag must be non-null and parse as an int within bookItems, or this throws.
		int pos = Integer.valueOf(v.getTag().toString());
		String bookName = ((RecommendItem) owner.bookItems.get(pos)).bookName;
		int bookId = ((RecommendItem) owner.bookItems.get(pos)).bookId;
		String bookImage = ((RecommendItem) owner.bookItems.get(pos)).coverUrl;
		// The lookup runs for both buttons, but only the add branch uses it: a non-null result
		// means the book is already stored for this user.
		BookItem bookItem = owner.activity.getDataAccess().getBook(bookId, owner.activity.application.getLoginUserId());
		if (v.getId() == R.id.add_book) {
			owner.dismissBookMenu();
			if (bookItem != null) {

				owner.activity.toastHelper.show(owner.activity, "本书已存在", Toast.LENGTH_SHORT);
			} else {
				owner.activity.addToShelf(bookId, bookName, true, "RecommendView");
			}
		} else if (v.getId() == R.id.open_to_read) {
			// A book id of zero or below leaves the menu open and opens nothing.
			if (bookId > 0) {
				owner.activity.openBookPage(bookId, "RecommendView");
				owner.dismissBookMenu();
			}
		}
	}

}
