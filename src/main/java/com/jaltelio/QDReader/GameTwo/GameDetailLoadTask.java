/*
 * Runnable that fetches one game's info as JSON, decoded as UTF-8, from the URL built from its
 * game id. It then sends that object to the manager's handler as a Message with what 1, and the
 * handler reads the result back from obj.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailLoadTask implements Runnable {
	private final String gameId;
	final GameDetailViewManage manager;
	
	GameDetailLoadTask(GameDetailViewManage gameDetailViewManage, String gameId) {
		this.manager=gameDetailViewManage;
		this.gameId = gameId;
	}
	
	@Override
	public final void run() {
		JSONObject gameInfoJson = GameDetailViewManage.gameHelperOf(manager).fetchJson(GameDetailViewManage.buildGameInfoUrl(gameId), "UTF-8");
		Message handlerMsg = new Message();
		handlerMsg.what = 1;
		handlerMsg.obj = gameInfoJson;
        GameDetailViewManage.handlerOf(manager).sendMessage(handlerMsg);
	}
}
