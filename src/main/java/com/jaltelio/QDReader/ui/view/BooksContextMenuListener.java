/*
 * Maps a long-press on the pull-to-refresh list back to a book, subtracting the list's header rows
 * from the reported position so it indexes the owner's books list: with position 3 and one header,
 * index 2.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class BooksContextMenuListener implements View.OnCreateContextMenuListener {
	final BooksListView owner;

	BooksContextMenuListener(BooksListView bookslistview) {
		owner = bookslistview;
	}

	public final void onCreateContextMenu(ContextMenu menu, View view,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		owner.books.get(info.position
				- owner.listView.getHeaderViewsCount());
	}
}
