package com.jaltelio.QDReader.GameTwo;

import android.support.v4.view.$OOOOOOOOOOOOOOOOOO;

/**
 * Follows the game centre's pager: the shown page's tab is marked and a page loads on first show.
 */
final class GamePageChangeListener implements $OOOOOOOOOOOOOOOOOO {
	final QDGameActivity activity;

	GamePageChangeListener(QDGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void $OOOOOOOOOOOOO(int state) {
		// Only the settled page matters here, not the drag.
	}

	@Override
	public final void $OOOOOOOOOOOOOOOO(int index) {
		QDGameActivity.onPageShown(activity, index);
	}

	@Override
	public final void $OOOOOOOOOOOOOOOO(int position, float positionOffset) {
		// The tab changes when the page settles, not while it scrolls.
	}
}
