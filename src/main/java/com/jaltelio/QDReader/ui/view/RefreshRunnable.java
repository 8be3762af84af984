package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONObject;

/**
 * The delayed or background step of a refresh, for the rankings page (topList) or the user
 * centre (userCenter); only one owner is set. The rankings page, a second after it was shown,
 * folds its category panel away so the list shows, and allows the next such fold. The user centre
 * reads the user's data and the gift list on a worker thread and hands each reply to its handler
 * (messages 1 and 2).
 */
final class RefreshRunnable implements Runnable {
	static final String USER_INFO_URL = "http://api.bookstore.example/BookStoreAPI/GetUserCenterInfo.ashx";
	static final String GIFT_LIST_URL = "http://api.bookstore.example/BookStoreAPI/GetGiftList.ashx";

	final BookStore_TopList topList;
	final UserCenterView userCenter;

	RefreshRunnable(BookStore_TopList owner) {
		this.topList = owner;
		this.userCenter = null;
	}

	RefreshRunnable(UserCenterView owner) {
		this.topList = null;
		this.userCenter = owner;
	}

	@Override
	public final void run() {
		if (topList != null) {
			topList.refreshScheduled = false;
			if (topList.isExpanded()) {
				topList.expand();
			}
			return;
		}
		RequestHelper http = new RequestHelper(userCenter.activity);
		JSONObject userInfo = http.fetchJson(com.jaltelio.QDReader.util.UrlUtil.toUrl(USER_INFO_URL), "UTF-8");
		userCenter.handler.sendMessage(Message.obtain(userCenter.handler, 1, userInfo));
		JSONObject gifts = http.fetchJson(GIFT_LIST_URL, "UTF-8");
		userCenter.handler.sendMessage(Message.obtain(userCenter.handler, 2, gifts));
	}
}
