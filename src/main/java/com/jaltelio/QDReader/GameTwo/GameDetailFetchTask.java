/*
 * Runnable that requests a JSON object, decoded as UTF-8, from a URL built from the manager's game
 * id and the given id. It then posts the result to the manager's handler as a message with code 3,
 * which the handler uses to tell this response apart.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONObject;

final class GameDetailFetchTask implements Runnable {
    final GameDetailViewManage manage;
    private final String gameId;

    GameDetailFetchTask(GameDetailViewManage manage, String gameId) {
        this.manage = manage;
        this.gameId = gameId;
    }

    public final void run() {
        Message msg = new Message();
        RequestHelper gameHelper = GameDetailViewManage.gameHelperOf(manage);
        JSONObject obj = gameHelper.fetchJson(GameDetailViewManage.buildAddCommentUrl(GameDetailViewManage.gameIdOf(manage), gameId), "UTF-8");
        msg.what = 3;
        msg.obj = obj;
        GameDetailViewManage.handlerOf(manage).sendMessage(msg);
    }
}
