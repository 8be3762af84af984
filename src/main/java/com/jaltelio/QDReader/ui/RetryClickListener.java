/*
 * Retry hides the content, shows the loading layout, and restarts the purchase thread in mode 1
 * with amount 0 and an empty message.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    final BuyChapterActivity activity;

    RetryClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        BuyChapterActivity.startBuyThread(activity, 1, 0, "");
    }
}
