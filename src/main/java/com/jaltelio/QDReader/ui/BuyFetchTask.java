/*
 * Fetches the purchase information for the activity's current chapter of its book. It posts the
 * JSON to the activity's handler as message code 1, where the activity handles it on the handler's
 * thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

import org.json.JSONObject;

final class BuyFetchTask implements Runnable {
    final BuyActivity activity;

    BuyFetchTask(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JSONObject json = new NetworkApi.ChapterRequest(activity, activity.bookId).fetchBuyInfo(activity.chapterId);
        Message message = new Message();

        message.what = 1;
        message.obj = json;
        BuyActivity.getActivityHandler(activity).sendMessage(message);
    }
}
