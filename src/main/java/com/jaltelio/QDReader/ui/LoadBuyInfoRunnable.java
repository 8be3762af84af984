package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

import org.json.JSONObject;

/**
 * Posted on the UI thread by loadBuyInfo; starts the info thread, whose reply (price, balances,
 * chapter name, auto-buy) reaches the handler as what 1.
 */
final class LoadBuyInfoRunnable implements Runnable {
    final BuyChapterActivity activity;

    LoadBuyInfoRunnable(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new NetworkApi.ChapterRequest(activity, activity.bookId).fetchBuyInfo(activity.chapterId);
                Message message = BuyChapterActivity.getHandler(activity).obtainMessage(1);
                message.obj = json;
                BuyChapterActivity.getHandler(activity).sendMessage(message);
            }
        });
        activity.infoThread.start();
    }
}
