package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.DataAccess.DataStore;

import java.util.ArrayList;

final class BookShelfLoader implements Runnable {
	
	final BookShelfManager manager;

	BookShelfLoader(BookShelfManager bookshelfmanager) {
		super();
		manager = bookshelfmanager;
	}

	@Override
	public final void run() {
		
		// The existing list is cleared in place, so anything already holding it sees the new
		// books.
		if (manager.bookList != null) {
			manager.bookList.clear();
		} else {
			manager.bookList = new ArrayList<>();
		}
		ArrayList items = manager.bookList;
		DataStore datastore = manager.getDataAccess();
		// The user's whole shelf, read fresh from the store. Message 0 tells the handler the list
		// is ready.
		items.addAll(datastore.loadBooks(false, null, manager.application.getLoginUserId()));
		Handler handler = manager.handler;
		new Message();
		handler.sendMessage(Message.obtain(manager.handler, 0));
	}
}
