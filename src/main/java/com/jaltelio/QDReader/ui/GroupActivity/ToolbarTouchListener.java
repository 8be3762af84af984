/*
 * Dismisses the fourth guide popup when a touch on the toolbar ends, and returns true to consume
 * every touch event.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

final class ToolbarTouchListener implements View.OnTouchListener {
	final BooksViewActivity activity;

	ToolbarTouchListener(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_UP:
			activity.dismissGuidePopup04();
			break;
		}
		return true;
	}
}
