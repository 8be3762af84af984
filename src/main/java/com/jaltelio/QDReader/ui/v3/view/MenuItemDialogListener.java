/*
 * On any dialog button, deletes the bookmark whose id is the menu item's item id through the
 * activity's data access, then reloads the directory view's bookmarks so the list drops the
 * deleted entry.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

final class MenuItemDialogListener implements DialogInterface.OnClickListener {
	final BookDirectoryView outer;
	private final MenuItem menuItem;

	MenuItemDialogListener(BookDirectoryView bookDirectoryView,
			MenuItem menuItem) {
		super();
		this.outer = bookDirectoryView;
		this.menuItem = menuItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.activity.getDataAccess().deleteBookmark(menuItem.getItemId());
		outer.loadBookmarks();
	}

}
