/*
 * Confirm/cancel callback for a single book. Confirming wraps the book in a one-item list and
 * deletes it through BookShelfHelper using the activity's data access. Cancelling only refreshes
 * the activity's views.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.ActionCallback;

import java.util.ArrayList;

final class BookShelfCallback implements ActionCallback {
    final BookGroupLayout owner;
    private final BookItem book;

    BookShelfCallback(BookGroupLayout group, BookItem item) {
        owner = group;
        book = item;
    }

    @Override
    public final void onConfirm() {
        ArrayList<BookItem> books = new ArrayList<BookItem>();
        books.add(book);
        BookShelfHelper.deleteBooks(books, owner.activity.getDataAccess());
    }

    @Override
    public final void onCancel() {
        owner.activity.refreshViews();
    }
}
