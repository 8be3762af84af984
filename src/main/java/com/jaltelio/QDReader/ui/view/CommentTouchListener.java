package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the comment box closes the emoji panel before the keyboard comes up; the touch itself
 * goes on to the box.
 */
final class CommentTouchListener implements View.OnTouchListener {

	final ForumView owner;

	CommentTouchListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ForumView.getEmojiGrid(owner).setVisibility(View.GONE);
		}
		return false;
	}
}
