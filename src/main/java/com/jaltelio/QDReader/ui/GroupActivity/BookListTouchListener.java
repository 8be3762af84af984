/*
 * Dismisses the third guide popup when a touch on the book list ends, and consumes every touch
 * event.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener implements View.OnTouchListener {
	final BooksViewActivity activity;

	BookListTouchListener(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_UP:
			activity.dismissGuidePopup03();
			break;
		}
		// Returning true consumes the event, so the view's own touch handling never sees it.
		return true;
	}
}
