/*
 * Moves the pager to the category whose tag was clicked, finding its page from the category's
 * position in the owner's categories list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookCategory;

final class TagClickListener implements View.OnClickListener {

	final BookGroupLayout owner;

	TagClickListener(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.updateCategoryHighlight();

		BookCategory tag = (BookCategory) v.getTag();

		int index = owner.categories.indexOf(tag);

		owner.setCurrentPage(index);
	}
}
