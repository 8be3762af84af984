/*
 * Handles a choice from the list of top-up amounts. It maps the picked item to a preset amount
 * and, for a valid pick, swaps the content for the loading layout and starts the purchase thread
 * in mode 2 with that amount.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;

final class BuyAmountClickListener implements android.content.DialogInterface.OnClickListener {
    final BuyChapterActivity activity;

    BuyAmountClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, whatever was picked.
        if (dialog != null) {
            DialogUtil.dismiss(dialog);
        }
        // Items 0 to 3 give 10, 20, 50 and 100; any other index leaves 0, so the check below
        // starts nothing and the screen stays as it was.
        int addAmount = 0;
        if (which == 0)
            addAmount = 10;
        else if (which == 1)
            addAmount = 20;
        else if (which == 2)
            addAmount = 50;
        else if (which == 3)
            addAmount = 100;

        if (addAmount > 0) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
            BuyChapterActivity.startBuyThread(activity, 2, addAmount, "");
        }
    }
}
