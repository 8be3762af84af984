package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * A tap in the comment box closes the emoji panel, since the keyboard takes its place.
 */
final class CommentInputClickListener implements View.OnClickListener {

	final ForumView owner;

	CommentInputClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		ForumView.getEmojiGrid(owner).setVisibility(View.GONE);
	}
}
