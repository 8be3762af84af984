package com.quararex.recommend;

import android.app.Activity;
import android.view.View;

import com.quararex.recommend.core.ui.DownloadDialog;
import com.quararex.recommend.RecommendState;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.AppRecord;

/**
 * Click handler that starts a download using the URL of the AppItem cached for the record's appId.
 */
final class DownloadActionListener implements View.OnClickListener {
	
	final AppRecord appRecord;
	final Activity activity;
	final DownloadDialog dialog;
	
	DownloadActionListener(final AppRecord appRecord, final Activity activity, final DownloadDialog dialog) {
		this.appRecord = appRecord;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		RecommendState.getInstance();
		AppItem appItem = RecommendState.getAppItem(appRecord.appId);
		// Does nothing when no AppItem is held for the id. Install statistics are counted right
		// after the download starts.
		if (appItem != null) {
			CacheStore.start(activity, dialog, appItem.downloadUrl, true);
			DownloadFinisher.installDirect(appRecord.appId);
		}
	}
}
