/*
 * Click handler that, when a download task already exists for the app, asks the user to confirm a
 * redownload of its file and counts a direct install.
 */
package com.quararex.recommend;

import android.app.Activity;
import android.view.View;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;

final class DownloadActionListener implements View.OnClickListener {
	
	final AppRecord appRecord;
	final Activity activity;
	final ResultCallback dialog;
	
	DownloadActionListener(final AppRecord appRecord, final Activity activity, final ResultCallback dialog) {
		this.appRecord = appRecord;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		DownloadManager.getInstance();
		DownloadTask appItem = DownloadManager.getAppItem(appRecord.appId);
		// With no stored task for the app id, the click does nothing.
		if (appItem != null) {
			RecommendUtils.confirmRedownload(activity, dialog, appItem.filePath, true);
			DownloadFinisher.installDirect(appRecord.appId);
		}
	}
}
