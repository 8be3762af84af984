package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONObject;

/**
 * Signs the user in for today (the user centre's sign-in button) on a worker thread and hands the
 * reply to the user centre's handler as message 3: Result 0 signed in, -4 already signed in
 * today, -2 not logged in; Message is the text to show.
 */
final class LoadUserInfoRunnable implements Runnable {
	static final String CHECKIN_URL = "http://api.bookstore.example/BookStoreAPI/CheckIn.ashx";

	final UserCenterView owner;

	LoadUserInfoRunnable(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		JSONObject reply = new RequestHelper(owner.activity).fetchJson(CHECKIN_URL, "UTF-8");
		owner.handler.sendMessage(Message.obtain(owner.handler, 3, reply));
	}
}
