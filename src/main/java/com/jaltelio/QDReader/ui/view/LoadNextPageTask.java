package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * Reads the forum page pageIndex (already moved on by loadNextPage) and hands it to the forum's
 * handler, which adds it under the rows shown.
 */
final class LoadNextPageTask implements Runnable {

	final ForumView owner;

	LoadNextPageTask(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		JSONObject reply = owner.dataLoader.fetchJson(
				LoadForumTask.LIST_URL + owner.forumType + "&PageIndex=" + owner.pageIndex, "UTF-8");
		owner.handler.sendMessage(owner.handler.obtainMessage(ForumHandler.NEXT_PAGE, reply));
	}
}
