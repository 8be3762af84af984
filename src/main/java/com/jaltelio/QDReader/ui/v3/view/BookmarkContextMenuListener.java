/*
 * Builds the long-press menu for a bookmark row in the directory list. It finds the pressed
 * Bookmark through the list adapter's chapters array and offers delete-one and delete-all items.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.Bookmark;

final class BookmarkContextMenuListener implements View.OnCreateContextMenuListener {
	final BookDirectoryView owner;	
	BookmarkContextMenuListener(BookDirectoryView owner){
		this.owner = owner;
	}		
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Bookmark bookmark = ((BookDirectoryAdapter) owner.bookDirectoryList.getAdapter()).chapters[info.position];
      menu.setHeaderTitle("书签操作");
      // Group 3 carries the bookmark's id as the item id, and group 4 carries its book id.
      menu.add(3, bookmark.id, 0, "删除选中书签");
      menu.add(4, bookmark.bookId, 0, "删除所有书签");
   }
}
