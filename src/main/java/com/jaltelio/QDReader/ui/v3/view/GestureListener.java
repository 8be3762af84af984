package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A quick horizontal swipe to the right means "back": it closes the reader's directory panel, or
 * leaves the interaction screen when its first tab (the forum) is showing.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/** Horizontal travel, in pixels, a swipe needs. */
	private static final int MIN_DISTANCE = 120;
	/** Speed, in pixels a second, a swipe needs. */
	private static final int MIN_VELOCITY = 200;

	private final BookDirectoryView directory;
	private final InteractionView interaction;

	GestureListener(BookDirectoryView directory) {
		this.directory = directory;
		this.interaction = null;
	}

	GestureListener(InteractionView interaction) {
		this.directory = null;
		this.interaction = interaction;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (dx < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2 || Math.abs(velocityX) < MIN_VELOCITY) {
			return false;
		}
		if (directory != null) {
			directory.activity.dismissOverlays();
		} else {
			interaction.activity.finish();
		}
		return true;
	}
}
