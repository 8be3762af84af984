package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

/**
 * The init thread: loads the book's interaction configuration into featureConfig and tells the
 * handler (what 1; null without a reply). Books past 50000000 have no interaction (what 3).
 */
final class ContentLoadTask implements Runnable {
	static final String CONFIG_URL = "http://api.bookstore.example/BookStoreAPI/GetBookInteraction.ashx";

	final InteractionView owner;

	ContentLoadTask(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.panelType > 50000000) {
			owner.uiHandler.sendEmptyMessage(3);
			return;
		}
		ChapterRequest request = new ChapterRequest(owner.activity, owner.panelType);
		owner.featureConfig = request.request(CONFIG_URL, owner.panelType);
		owner.uiHandler.sendEmptyMessage(1);
	}
}
