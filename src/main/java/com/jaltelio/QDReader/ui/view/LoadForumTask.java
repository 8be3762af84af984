package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * Reads the first page of the book's forum (forumType is the book id) and hands it to the
 * forum's handler.
 */
final class LoadForumTask implements Runnable {
	static final String LIST_URL = "http://api.bookstore.example/BookStoreAPI/GetReviewList.ashx?BookId=";

	final ForumView owner;

	LoadForumTask(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		JSONObject reply = owner.dataLoader.fetchJson(LIST_URL + owner.forumType + "&PageIndex=1", "UTF-8");
		owner.handler.sendMessage(owner.handler.obtainMessage(ForumHandler.FIRST_PAGE, reply));
	}
}
