/*
 * Runnable that fetches JSON for a URL built by the manager from the given one, then posts the
 * result to the manager's handler as a message with code 2.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

import org.json.JSONObject;

final class DetailLoadTask implements Runnable {

	private final String url;
	final GameDetailViewManage manager;

	DetailLoadTask(GameDetailViewManage manager,String url) {
		super();
		this.manager=manager;
		this.url = url;
	}

	@Override
	public final void run() {
		JSONObject data = GameDetailViewManage.gameHelperOf(manager)
				.fetchJson(GameDetailViewManage.buildCommentListUrl(manager,this.url), "UTF-8");
		Message msg = new Message();
		// Code 2 is the value the receiving handler switches on to tell this result apart from its
		// other messages.
		msg.what = 2;
		msg.obj = data;
		GameDetailViewManage.handlerOf(manager).sendMessage(msg);
	}
}
