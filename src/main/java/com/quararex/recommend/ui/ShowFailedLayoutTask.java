/*
 * Shows the app list failure layout with the text that ApiRequest gives for the error code, ends
 * the list's refresh state, and reports a failed open.
 */
package com.quararex.recommend.ui;

import android.util.Log;

import com.quararex.recommend.ClickStats;
import com.quararex.recommend.ApiRequest;

final class ShowFailedLayoutTask implements Runnable {
	final AppListActivity activity;
	final Integer code;

	ShowFailedLayoutTask(AppListActivity activity, Integer code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		// The raw code is logged before it is turned into text, so the log keeps the number
		// itself.
		Log.d("Rmd2.3h", "showFailedLayout:" + code);
		activity.showFailedLayout(ApiRequest.describeError(code));
		AppListActivity.getListView(activity).onRefreshComplete();
		ClickStats.report("open_listFailed");
	}
}
