/*
 * Refreshes the app list on every message, whatever its what code, by telling the activity's list
 * adapter that its data changed, if an adapter exists.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

final class AppListHandler extends Handler {
	final AppListActivity activity;

	AppListHandler(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (AppListActivity.getListAdapter(activity) != null) {
			AppListActivity.getListAdapter(activity).notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}
}
