/*
 * Finishes a background book load on the handler's thread. Message 0, sent by BooksQueryRunnable,
 * creates and attaches the adapter if needed, swaps in the queried books, refreshes the
 * empty-shelf state and hides the spinner.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BooksDataHandler extends Handler {
	BooksListView owner;

	BooksDataHandler(BooksListView o) {
		owner = o;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.adapter == null) {
				owner.adapter = new BookListAdapter(owner, owner.activity);
				owner.listView
						.setAdapter(owner.adapter);
			}
			owner.adapter.clearSelection();
			owner.books = owner.queriedBooks;
			BooksListView.notifyAdapterOf(owner);
			owner.queryBooks();
			owner.loadingView.setVisibility(View.GONE);
			break;
		}
	}
}
