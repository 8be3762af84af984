/*
 * Fetches chapter info for the OrderHelper's book on the calling thread and posts the JSON result
 * as obj of a what=1 message to the helper's handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.QDReader.NetworkApi;

final class ChapterInfoTask implements Runnable {
    final OrderHelper owner;

    ChapterInfoTask(OrderHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(owner.activity, owner.activity.bookId);
        JSONObject res = request.fetchChapterInfo();
        Message message = new Message();
        message.what = 1;
        message.obj = res;
        OrderHelper.getHandler(owner).sendMessage(message);
    }
}
