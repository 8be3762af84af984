package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * what 1 carries BuyFetchTask's reply; it becomes the activity's response and is dispatched by
 * handleBuyResult. A null reply ends in handleBuyResult's generic error.
 */
final class BuyHandler extends Handler {
    final BuyActivity activity;

    BuyHandler(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        activity.response = (JSONObject) msg.obj;
        BuyActivity.handleBuyResult(activity);
    }
}
