/*
 * Receives messages for the game activity: code 1 clears the game notification, then passes a
 * non-null JSON result to the activity to parse as the game list; a null result stops there, and
 * any other code is ignored.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class GameActivityHandler extends Handler {
    final QDGameActivity activity;

    GameActivityHandler(QDGameActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                QDGameActivity.clearNotification(QDGameActivity.getContext(activity));
                JSONObject result = (JSONObject) msg.obj;
                if (result != null) {
                    QDGameActivity.parseGameList(activity, result);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
