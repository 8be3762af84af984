/*
 * Each reload signal makes the purchase activity fetch its buy information again.
 */
package com.jaltelio.QDReader.ui;

final class BuyActivityCallback implements ReloadCallback {
    final BuyActivity activity;

    BuyActivityCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReload() {
        activity.loadBuyInfo();
    }
}
