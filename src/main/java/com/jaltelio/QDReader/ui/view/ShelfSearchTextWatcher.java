package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only text changes matter here. Each change, including clearing the field, passes the full
 * current text to search.
 */
final class ShelfSearchTextWatcher implements TextWatcher {

	final BookGroupLayout owner;

	ShelfSearchTextWatcher(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		owner.search(s.toString());
	}
}
