/*
 * Handles a tap on a book row: it reads the row position from the view's tag, looks the book up in
 * the host's list, and then does one of three things. It closes that row's open menu, toggles the
 * book's selection in editing mode, or opens the book. Every piece of state it uses
 * (selectedPosition, the holder map, the selected set) belongs to the adapter or its host.
 */
package com.jaltelio.QDReader.ui.view;

import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;

import java.util.Iterator;

final class BookItemClickListener implements View.OnClickListener {
    final BookListAdapter owner;

    BookItemClickListener(BookListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position;
        ViewHolder holder;
        // The adapter must tag each row view with an Integer position. A null or other-typed tag
        // throws here.
        position = ((Integer) view.getTag()).intValue();
        BookItem book = (BookItem)BookListAdapter.getHost(owner).books.get(position);
        BookListAdapter.getHost(owner).activity.logEvent("OpenBookFromBookShelf", "", String.valueOf(position + 1), "GoToChapter", "", BookListAdapter.getHost(owner).activity.pageInfo.pageId);
        Log.e("position", (new StringBuilder()).append(position).append("").toString());
        // This applies only outside editing mode and only for category id -10. There the shelf
        // copy is swapped for the stored record with the same book id for the logged-in user. If
        // no record is stored, the book's page opens and nothing else runs.
        if (!BookListAdapter.getHost(owner).groupLayout.isEditing() && BookListAdapter.getHost(owner).categoryInfo.categoryId == -10) {
            BookItem bookItem = BookListAdapter.getHost(owner).activity.getDataAccess().getBook(book.bookId, BookListAdapter.getHost(owner).activity.application.getLoginUserId());
            if(bookItem == null) {
                BookListAdapter.getHost(owner).groupLayout.openBookPage(book);
                return;
            } else
            {
                book = bookItem;
            }
        }

        // Tapping the row whose menu is open closes that menu
        if (position == owner.selectedPosition) {
            // Scans the holder-to-position map for the holder bound to this position. If none
            // matches, the loop ends and the tap falls through to the editing or open-book branch.
            Iterator iterator = BookListAdapter.getViewHolders(owner).keySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                holder = (ViewHolder) iterator.next();
                if (((Integer) BookListAdapter.getViewHolders(owner).get(holder)).intValue() == position) {
                    // selectedPosition is reset to -1 before the menu is hidden and the holder
                    // rebound, and the tap then ends without opening the book.
                    owner.selectedPosition = -1;
                    ViewAnimationHelper.setMenuVisible(holder.menuLayout, true);
                    BookListAdapter.collapseMenus(owner);
                    BookListAdapter.bindMenuVisibility(owner, holder);
                    return;
                }
            } while (true);
        }

        if (BookListAdapter.getHost(owner).groupLayout.isEditing()) {
            // In editing mode a tap toggles membership in selectedBooks, matched through BookItem
            // equality, and then redraws the rows.
            if (BookListAdapter.getHost(owner).groupLayout.selectedBooks.contains(book)) {
                BookListAdapter.getHost(owner).groupLayout.selectedBooks.remove(book);
            } else {
                BookListAdapter.getHost(owner).groupLayout.selectedBooks.add(book);
            }
            BookListAdapter.getHost(owner).groupLayout.refreshItemViews();
        } else {
            if (BookListAdapter.getHost(owner).groupLayout.isPagerLocked() && BookListAdapter.getHost(owner).activity != null && BookListAdapter.getHost(owner).activity instanceof BooksViewActivity) {
                ((BooksViewActivity) BookListAdapter.getHost(owner).activity).closeSearchView();
            }
            BookShelfHelper.openBook(BookListAdapter.getHost(owner).activity, book, false);
        }
    }
}
