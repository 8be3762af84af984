/*
 * Moves a book into the category picked from a dialog list. It saves the book through the
 * activity's data access, closes the dialog and shows a short toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogUtil;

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
		// which is the tapped row index, so items must be in the same order as the rows the dialog
		// showed.
		BookCategory category = (BookCategory) items.get(which);

		if (owner.activity.application.isNewShelfEnabled())
			book.categoryId = category.categoryId;
		else
			book.categoryId = category.categoryId;

		if(!book.type.equalsIgnoreCase("qd")){
			book.categoryId=category.categoryId;
		}
		// The book is written out only after categoryId has been set above.
		owner.activity.getDataAccess().updateBook(book);

		owner.activity.application.getContentUri();

		DialogUtil.dismiss(dialog);

		owner.activity.toastHelper.show(owner.activity, "已修改", 0);
	}
}
