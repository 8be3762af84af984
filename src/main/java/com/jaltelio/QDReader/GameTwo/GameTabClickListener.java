package com.jaltelio.QDReader.GameTwo;

import android.view.View;

/**
 * A tab of the game centre: shows its page; the page-change listener then marks the tab.
 */
final class GameTabClickListener implements View.OnClickListener {
	final QDGameActivity activity;
	private final int page;

	GameTabClickListener(QDGameActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		QDGameActivity.getViewPager(activity).setCurrentItem(page, true);
	}
}
