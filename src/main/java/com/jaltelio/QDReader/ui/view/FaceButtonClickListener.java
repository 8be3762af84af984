package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The emoji button: opens the emoji panel in place of the keyboard, or closes it again.
 */
final class FaceButtonClickListener implements View.OnClickListener {

	final ForumView owner;

	FaceButtonClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		View grid = ForumView.getEmojiGrid(owner);
		if (grid.getVisibility() == View.VISIBLE) {
			grid.setVisibility(View.GONE);
		} else {
			owner.hideKeyboard();
			grid.setVisibility(View.VISIBLE);
		}
	}
}
