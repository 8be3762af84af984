/*
 * Background body of showLoading: runs the database query off the handler's thread, then posts
 * message 0 so BooksDataHandler publishes the result.
 */
package com.jaltelio.QDReader.ui.view;

final class BooksQueryRunnable implements Runnable {
	final BooksListView owner;

	BooksQueryRunnable(BooksListView bookslistview) {
		owner = bookslistview;
	}

	public final void run() {
		BooksListView.loadQueriedBooks(owner);
		owner.handler.sendEmptyMessage(0);
	}
}
