package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The forum's "back to the list" button: puts the keyboard and the emoji panel away and scrolls
 * the comments to the top.
 */
final class ForumButton2ClickListener implements View.OnClickListener {

	final ForumView owner;
	private final InputMethodManager inputMethodManager;

	ForumButton2ClickListener(ForumView owner, InputMethodManager inputMethodManager) {
		this.owner = owner;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public final void onClick(View view) {
		inputMethodManager.hideSoftInputFromWindow(owner.commentInput.getWindowToken(), 0);
		ForumView.getEmojiGrid(owner).setVisibility(View.GONE);
		owner.forumListView.setSelection(0);
	}
}
