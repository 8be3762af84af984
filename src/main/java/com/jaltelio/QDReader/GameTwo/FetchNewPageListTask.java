/*
 * Fetches the new-page list as JSON decoded as UTF-8 and passes it to the activity's handler in a
 * message with what = 1. The fetch runs on whatever thread calls run.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

import org.json.JSONObject;

final class FetchNewPageListTask implements Runnable
{
    FetchNewPageListTask(QDGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        JSONObject jsonObject = this.activity.httpClient.fetchJson("http://4.if.bookapp.example/GameArea/GetGameFnewpageList.ashx", "UTF-8");
        Message message = new Message();
        // The handler tells this result apart by what = 1 and finds the fetched object in obj.
        message.what = 1;
        message.obj = jsonObject;
        QDGameActivity.getHandler(this.activity).sendMessage(message);
    }

    final QDGameActivity activity;
}
