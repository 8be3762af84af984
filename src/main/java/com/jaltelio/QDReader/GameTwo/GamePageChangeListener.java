package com.jaltelio.QDReader.GameTwo;

import android.support.v4.view.ViewPager;

/**
 * Follows the game centre's pager: the shown page's tab is marked and a page loads on first show.
 */
final class GamePageChangeListener implements ViewPager.OnPageChangeListener {
	final QDGameActivity activity;

	GamePageChangeListener(QDGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Only the settled page matters here, not the drag.
	}

	@Override
	public final void onPageSelected(int index) {
		QDGameActivity.onPageShown(activity, index);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The tab changes when the page settles, not while it scrolls.
	}
}
