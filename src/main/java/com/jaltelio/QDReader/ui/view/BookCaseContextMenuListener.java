/*
 * Handles the long-press context menu on the bookshelf list by mapping the pressed list position
 * to an entry of the owning view's books list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class BookCaseContextMenuListener implements View.OnCreateContextMenuListener
{
	BookCaseContextMenuListener(BookCaseView bookCaseView)
	{
		outer = bookCaseView;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		// The cast expects the menu to come from an AdapterView; with one header view, pressed
		// position 3 maps to books index 2.
		AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
		// List positions include header views, so they are subtracted before the lookup.
		outer.books.get(adaptercontextmenuinfo.position - outer.listView.getHeaderViewsCount());
	}

	final BookCaseView outer;
}
