/*
 * The confirm button of the purchase dialog shows the loading layout in place of the content. It
 * then starts the purchase thread in mode 3 with amount 0 and the message supplied at
 * construction.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

final class BuyConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final BuyChapterActivity activity;

    private final String message;

    BuyConfirmClickListener(BuyChapterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        BuyChapterActivity.startBuyThread(activity, 3, 0, message);
    }
}
