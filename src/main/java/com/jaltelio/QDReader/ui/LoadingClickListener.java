/*
 * Clicking the footer shows loading text in it and advances the activity's page index before
 * asking for more chapters.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class LoadingClickListener implements android.view.View.OnClickListener {
    final BuyChapterActivity activity;

    LoadingClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.footerNameText.setText("加载中...");
        // The increment must come before the load, because the fetch reads pageIndex when it runs;
        // for example, page 1 becomes 2 and page 2 is requested.
        ++activity.pageIndex;
        BuyChapterActivity.loadMoreChapters(activity);
    }
}
