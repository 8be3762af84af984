package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Fetches stack data from the owner's stackDataUrl (its current tab), decoded as UTF-8, and posts the JSON to
 * messageHandler as message 0 so it is handled on that handler's thread.
 */
final class StackDataFetchTask implements Runnable {
	
	final BookStoreRecommendView owner;
	
	StackDataFetchTask(BookStoreRecommendView bookstorerecommendview) {
		super();
		owner = bookstorerecommendview;
	}
	
	@Override
	public final void run() {
		JSONObject jsonobject = owner.dataLoader.fetchJson(owner.stackDataUrl, "UTF-8");
		Message message = new Message();
		message.what = 0;
		message.obj = jsonobject;
		owner.messageHandler.sendMessage(message);
	}
}
