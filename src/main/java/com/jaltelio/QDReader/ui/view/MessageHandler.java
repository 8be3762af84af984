/*
 * Updates the book group layout according to message.what. Code 15 refreshes the book list of the
 * currently selected view, 14 closes the activity's progress dialog and refreshes, and 0 redraws
 * the item views. It uses the no-argument Handler constructor, so it runs on the looper of the
 * thread that created it.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;

import java.util.ArrayList;

final class MessageHandler extends Handler {
    final BookGroupLayout owner;

    MessageHandler(BookGroupLayout bookGroupLayout) {
        super();
        owner = bookGroupLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 15: // '\017'
                View v = BookGroupLayout.getSelectedView(owner);
                // With no selected view the message is dropped. arg1 0 hands the ArrayList in obj
                // to the view, and arg1 1 calls the view's own apply or reset method with no list.
                // Other arg1 values and other view types are ignored.
                if (v != null)
                    if (message.arg1 == 0) {
                        ArrayList list = (ArrayList)message.obj;
                        if ((v instanceof BookcaseThumbView))
                            ((BookcaseThumbView)v).setBooks(list);
                        else
                        if ((v instanceof BooksListView))
                            ((BooksListView)v).setBooks(list);
                    } else
                    if (message.arg1 == 1)
                    {
                        if ((v instanceof BookcaseThumbView))
                            ((BookcaseThumbView)v).applyQueriedBooks();
                        else
                        if ((v instanceof BooksListView))
                            ((BooksListView)v).resetBooks();
                    }
                break;

            // Closes the "deleting" progress dialog when there is one, then refreshes.
            case 14: // '\016'
                if (owner.activity.progressDialog != null)
                    DialogUtil.dismiss(owner.activity.progressDialog);
                owner.activity.refreshViews();
                break;

            case 0: // '\0'
                owner.refreshItemViews();
                break;
        }
    }
}
