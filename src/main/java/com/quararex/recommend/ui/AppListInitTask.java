/*
 * Runs four scheduler requests in a fixed order, each given the list activity: upload the action
 * log, upload app info, ask for version info, then ask for the app name list.
 */
package com.quararex.recommend.ui;

import android.content.Context;

import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DownloadManager;

final class AppListInitTask implements Runnable {
	final AppListActivity activity;

	AppListInitTask(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The context comes from the DownloadManager singleton, not from the activity.
		Context context = DownloadManager.getInstance().getContext();
		RecommendScheduler.uploadActionLogIfStale(context, activity);
		RecommendScheduler.uploadAppInfoIfStale(context, activity);
		RecommendScheduler.requestVersionInfo(context, activity);
		RecommendScheduler.requestAppNameListIfStale(context, activity);
	}
}
