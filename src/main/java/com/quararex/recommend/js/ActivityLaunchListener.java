/*
 * Asks for confirmation before a download and then enqueues it: when a confirmation dialog is
 * clicked, it hands the stored record to DownloadQueue.enqueueSilently, hosted by the list
 * activity or the detail activity according to targetType.
 */
package com.quararex.recommend.js;

import android.content.DialogInterface;

import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

final class ActivityLaunchListener implements DialogInterface.OnClickListener {
    final AppSDK sdk;

    /**
     * A value of 1 routes the download through HtmlAppListActivity, and any other value routes it
     * through HtmlAppDetailActivity, matching the choice AppSDK.downloadApk made before showing
     * the dialog.
     */
    final int targetType;

    final AppRecord record;

    ActivityLaunchListener(AppSDK sdk, int targetType, AppRecord record) {
        this.sdk = sdk;
        this.targetType = targetType;
        this.record = record;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.targetType == 1) {
            HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
            // enqueueSilently is called statically, so the instance returned here is discarded.
            DownloadQueue.getInstance();
            DownloadQueue.enqueueSilently(this.record, activity);
        } else {
            HtmlAppDetailActivity activity = HtmlAppDetailActivity.getInstance();
            DownloadQueue.getInstance();
            DownloadQueue.enqueueSilently(this.record, activity);
        }
    }
}
