package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

final class MenuItemClickListener implements DialogInterface.OnClickListener {

    /**
     * Default Constructor
     * @param bookDirectoryView
     *            the value for the {@link BookDirectoryView}
     * @param menuItem
     *            the selected {@link MenuItem}
     */
    MenuItemClickListener(BookDirectoryView bookDirectoryView,
            MenuItem menuItem) {

        this.host = bookDirectoryView;
        this.menuItem = menuItem;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // "Delete all": every bookmark of the book goes, not only the one under the menu.
        for (com.jaltelio.QDReader.model.Bookmark mark : host.activity.getDataAccess().getBookmarks(host.activity.bookId)) {
            host.activity.getDataAccess().deleteBookmark(mark.id);
        }
        host.loadBookmarks();
    }

    /** The {@link BookDirectoryView} which is the owner of this listener. */
    final BookDirectoryView host;

    /** The selected {@link MenuItem}. */
    private final MenuItem menuItem;

}
