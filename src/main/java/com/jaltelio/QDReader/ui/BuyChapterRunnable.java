package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

import org.json.JSONObject;

/**
 * One purchase on the buy thread. type 1 buys the current chapter, 2 the next count chapters, 3
 * the comma-separated chapter ids in ids, 4 the whole book. The reply goes to the handler as what 2.
 */
final class BuyChapterRunnable implements Runnable {
    final BuyChapterActivity activity;
    private final int type;
    private final int count;
    private final String ids;

    BuyChapterRunnable(BuyChapterActivity activity, int type, int count, String ids) {
        this.activity = activity;
        this.type = type;
        this.count = count;
        this.ids = ids;
    }

    @Override
    public final void run() {
        NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(activity, activity.bookId);
        JSONObject response = request.requestChapters(activity.chapterId, type, count, ids);
        // The auto-buy choice is sent along only when it differs from the server's.
        boolean autoBuy = activity.autoBuyCheck.isChecked();
        if (response != null && autoBuy != (activity.isAutoBuy == 1)) {
            request.setAutoBuy(activity.bookId, autoBuy ? 1 : 0);
            activity.isAutoBuy = autoBuy ? 1 : 0;
        }
        Message msg = BuyChapterActivity.getHandler(activity).obtainMessage(2);
        msg.arg1 = type;
        msg.arg2 = count;
        msg.obj = response;
        Bundle data = new Bundle();
        data.putString("Ids", ids);
        msg.setData(data);
        BuyChapterActivity.getHandler(activity).sendMessage(msg);
    }
}
