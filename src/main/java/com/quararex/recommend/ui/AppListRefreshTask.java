/*
 * Shows the app list, then ends the pull-to-refresh state of the activity's list view, in that
 * order.
 */
package com.quararex.recommend.ui;

final class AppListRefreshTask implements Runnable {
	final AppListActivity activity;

	AppListRefreshTask(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showAppList();
		AppListActivity.getListView(activity).onRefreshComplete();
	}
}
