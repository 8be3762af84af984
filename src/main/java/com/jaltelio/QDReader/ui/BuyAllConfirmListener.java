package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirms "buy all chapters": the whole book is bought on the buy thread (mode 4).
 */
final class BuyAllConfirmListener implements DialogInterface.OnClickListener {
    final BuyChapterActivity activity;

    BuyAllConfirmListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        BuyChapterActivity.startBuyThread(activity, 4, 0, "");
    }
}
