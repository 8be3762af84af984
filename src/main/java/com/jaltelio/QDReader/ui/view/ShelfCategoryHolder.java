package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

/**
 * Holds one row of the shelf drawer's category list.
 */
final class ShelfCategoryHolder {
	TextView nameText;
	TextView countText;
	TextView titleText;

	private ShelfCategoryHolder() {
		super();
	}

	/**
	 * The byte argument is unused; this constructor only gives access to the private one, as
	 * ViewHolder does.
	 */
	ShelfCategoryHolder(byte ignored) {
		this();
	}
}
