package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;

import org.json.JSONObject;

/**
 * Fetches a store channel's page data (its cover books and category groups) and keeps the last
 * good reply, so pull-to-refresh can redraw from it without going to the network.
 */
final class BookStoreDataHelper {
	static final String CHANNEL_URL = "http://api.bookstore.example/BookStoreAPI/GetChannelData.ashx?categoryId=";

	private final BookStoreChannelView owner;
	private final ChannelDataLoader loader;
	private JSONObject cache;

	BookStoreDataHelper(BookStoreChannelView owner, ChannelDataLoader loader) {
		this.owner = owner;
		this.loader = loader;
	}

	/** Runs on a worker thread: fetches the owner's current category and keeps a good reply. */
	final JSONObject fetchJson() {
		JSONObject json = loader.fetchJson(CHANNEL_URL + owner.categoryId, "UTF-8");
		if (json != null && json.optInt("Result", -1) == 0) {
			synchronized (this) {
				cache = json;
			}
		}
		return json;
	}

	/** The last good reply, or null before any fetch succeeded. */
	final synchronized JSONObject loadCache() {
		return cache;
	}
}
