package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tap on a cover of a store page's gallery opens that book. Serves the recommend page and the
 * channel page; only one owner is set.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final BookStoreRecommendView owner;
	final BookStoreChannelView channelOwner;

	GalleryItemClickListener(BookStoreRecommendView owner) {
		this.owner = owner;
		this.channelOwner = null;
	}

	GalleryItemClickListener(BookStoreChannelView channelOwner) {
		this.owner = null;
		this.channelOwner = channelOwner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONArray covers = owner != null ? owner.coverBookList : channelOwner.bookList;
		if (covers == null || position < 0 || position >= covers.length()) {
			return;
		}
		JSONObject cover = covers.optJSONObject(position);
		if (cover == null) {
			return;
		}
		int bookId = cover.optInt("BookId");
		if (owner != null) {
			owner.openBook(bookId);
			owner.activity.logEvent("RecommendViewCover", String.valueOf(bookId), String.valueOf(position),
					"GetBook", String.valueOf(bookId), owner.activity.pageInfo.pageId);
		} else {
			channelOwner.openBook(bookId);
			channelOwner.activity.logEvent("ChannelViewCover", String.valueOf(bookId), String.valueOf(position),
					"GetBook", String.valueOf(bookId), channelOwner.activity.pageInfo.pageId);
		}
	}
}
