package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The forum's "write" button: puts the cursor in the comment box and brings up the keyboard.
 */
final class ForumButton1ClickListener implements View.OnClickListener {

	final ForumView owner;
	private final InputMethodManager inputMethodManager;

	ForumButton1ClickListener(ForumView owner, InputMethodManager inputMethodManager) {
		this.owner = owner;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public final void onClick(View view) {
		ForumView.getEmojiGrid(owner).setVisibility(View.GONE);
		owner.commentInput.requestFocus();
		inputMethodManager.showSoftInput(owner.commentInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
