/*
 * Closes the reader's overlays when the directory gets a leftward fling; no other gesture is
 * consumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DirectoryGestureListener implements GestureDetector.OnGestureListener {
	final ChapterDirectoryView owner;
	
	DirectoryGestureListener(ChapterDirectoryView owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		
		// A fling counts when it moves more than 200 pixels left, drifts less than 200 pixels
		// vertically and is faster than 200 pixels per second horizontally; from x 500 to x 250
		// with 40 of drift passes, and a rightward fling never does.
		if (e1.getX() - e2.getX() > 200
				&& Math.abs(e1.getY() - e2.getY()) < 200
				&& Math.abs(velocityX) > 200) {
			owner.activity.dismissOverlays();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
