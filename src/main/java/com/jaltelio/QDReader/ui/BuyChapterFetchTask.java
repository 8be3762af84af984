/*
 * Fetches one page of chapter information for the activity's book and chapter. It hands the
 * resulting JSON to the activity's handler as message code 4, so the result is processed on the
 * handler's thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

import org.json.JSONObject;

final class BuyChapterFetchTask implements Runnable {
    final BuyChapterActivity activity;

    BuyChapterFetchTask(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // pageIndex is read when the task runs, so increments made before that are
        // included.
        JSONObject json = new NetworkApi.ChapterRequest(activity, activity.bookId).fetchChapterInfo(activity.pageIndex, activity.chapterId, activity.extraCount);
        Message message = new Message();

        message.what = 4;
        message.obj = json;
        BuyChapterActivity.getHandler(activity).sendMessage(message);
    }
}
