package com.jaltelio.QDReader.ui.view;

import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;

import java.util.Iterator;

/**
 * Handles taps on a book row in the shelf list; the row's view tag carries its adapter position.
 */
final class BookItemClickListener implements View.OnClickListener {
    final BookListAdapter owner;

    BookItemClickListener(BookListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position;
        ViewHolder holder;
        // The tag must be the Integer position set when the row was bound, or the cast throws.
        position = ((Integer) view.getTag()).intValue();
        BookItem book = (BookItem)BookListAdapter.getHost(owner).bookList.get(position);
        BookListAdapter.getHost(owner).activity.logEvent("OpenBookFromBookShelf", "", String.valueOf(position + 1), "GoToChapter", "", BookListAdapter.getHost(owner).activity.statistics.pageId);
        Log.e("position", (new StringBuilder()).append(position).append("").toString());
        // Only outside editing mode and only when the current group id is -10, the tapped item is
        // swapped for the shelf's own copy; if the shelf has none, book info is shown and the book
        // is not opened.
        if (!BookListAdapter.getHost(owner).presenter.isEditing() && BookListAdapter.getHost(owner).currentGroup.groupId == -10) {
            BookItem bookItem = BookListAdapter.getHost(owner).activity.getBookShelf().findBook(book.bookId, BookListAdapter.getHost(owner).activity.statistics.getCategoryId());
            if(bookItem == null) {
                BookListAdapter.getHost(owner).presenter.showBookInfo(book);
                return;
            } else
            {
                book = bookItem;
            }
        }

        // Tapping the row whose menu is open closes that menu
        if (position == owner.selectedPosition) {
            // Looks for the holder mapped to this position; if none matches, the loop ends and the
            // tap falls through to select or open the book.
            Iterator iterator = BookListAdapter.getViewHolders(owner).keySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                holder = (ViewHolder) iterator.next();
                if (((Integer) BookListAdapter.getViewHolders(owner).get(holder)).intValue() == position) {
                    owner.selectedPosition = -1;
                    ViewAnimationHelper.setMenuVisible(holder.menuLayout, true);
                    BookListAdapter.collapseMenus(owner);
                    BookListAdapter.bindMenuVisibility(owner, holder);
                    return;
                }
            } while (true);
        }

        // In editing mode a tap toggles the book's membership in the selection set instead of
        // opening it.
        if (BookListAdapter.getHost(owner).presenter.isEditing()) {
            if (BookListAdapter.getHost(owner).presenter.selectedBooks.contains(book)) {
                BookListAdapter.getHost(owner).presenter.selectedBooks.remove(book);
            } else {
                BookListAdapter.getHost(owner).presenter.selectedBooks.add(book);
            }
            BookListAdapter.getHost(owner).presenter.refreshSelection();
        } else {
            // Batch mode is closed before opening, and only when the host activity is a
            // BooksViewActivity.
            if (BookListAdapter.getHost(owner).presenter.isBatchMode() && BookListAdapter.getHost(owner).activity != null && BookListAdapter.getHost(owner).activity instanceof BooksViewActivity) {
                ((BooksViewActivity) (BooksViewActivity) BookListAdapter.getHost(owner).activity).closeBatch();
            }
            BookShelfHelper.openBook(BookListAdapter.getHost(owner).activity, book, false);
        }
    }
}
