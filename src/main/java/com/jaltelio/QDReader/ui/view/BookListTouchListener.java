/*
 * Touch listener for a BookStore_BookList that looks up the owner's helper on each touch but never
 * consumes the event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener implements View.OnTouchListener {
    final BookStore_BookList owner;

    BookListTouchListener(BookStore_BookList bookstore_booklist) {
        owner = bookstore_booklist;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (BookStore_BookList.getHelper(owner) != null) {
            BookStore_BookList.getHelper(owner);
        }
        // Returning false lets the touch go on to the view's own handling.
        return false;
    }
}
