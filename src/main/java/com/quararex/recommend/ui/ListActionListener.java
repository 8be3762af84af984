/*
 * Pull-to-refresh callback for the app list; it asks the scheduler for a fresh app list, passing
 * the application context and the activity.
 */
package com.quararex.recommend.ui;

import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.listview.Refreshable;

final class ListActionListener implements Refreshable {
	final AppListActivity activity;

	ListActionListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void refresh() {
		RecommendScheduler.requestAppList(activity.getApplicationContext(), activity);
	}
}
