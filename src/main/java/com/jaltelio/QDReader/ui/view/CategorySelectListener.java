package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogHelper;

import java.util.ArrayList;

final class CategorySelectListener implements DialogInterface.OnClickListener {

	final BookGroupLayout owner;

	private final ArrayList<?> items;

	private final BookItem book;

	CategorySelectListener(BookGroupLayout owner, ArrayList<?> items,
			BookItem book) {
		this.owner = owner;
		this.items = items;
		this.book = book;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes items, and every entry must be a BookCategory.
		BookCategory category = (BookCategory) items.get(which);

		if (owner.activity.newShelfCache.isNewShelfEnabled())
			book.newShelfCategory = category.id;
		else
			book.categoryId = category.id;

		// Books not from "qd" always get categoryId as well, so it stays current in both shelf
		// modes.
		if(!book.bookSource.equalsIgnoreCase("qd")){
			book.categoryId=category.id;
		}
		// The book is saved before the dialog closes and the toast appears.
		owner.activity.getDataAccess().updateBook(book);

		owner.activity.getContentUri();

		DialogHelper.dismissDialog(dialog);

		owner.activity.toaster.show(owner.activity, "已修改", 0);
	}
}
