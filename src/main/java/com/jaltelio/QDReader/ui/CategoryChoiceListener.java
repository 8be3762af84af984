package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;

import java.util.ArrayList;

/**
 * Picking a category moves every selected book into it, on the worker thread.
 */
final class CategoryChoiceListener implements DialogInterface.OnClickListener {
    final BatchBookActivity activity;
    private final ArrayList categories;

    CategoryChoiceListener(BatchBookActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.pending || which < 0 || which >= categories.size()) {
            return;
        }
        activity.pending = true;
        final BookCategory category = (BookCategory) categories.get(which);
        final ArrayList<BookItem> books = new ArrayList<BookItem>();
        for (int i = 0; i < activity.selectedIndices.size(); i++) {
            books.add((BookItem) activity.bookList.get(((Integer) activity.selectedIndices.get(i)).intValue()));
        }
        activity.workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (BookItem book : books) {
                    book.categoryId = category.categoryId;
                    activity.getDataAccess().updateBook(book);
                }
                Message msg = activity.handler.obtainMessage(2);
                msg.arg1 = books.size();
                activity.handler.sendMessage(msg);
            }
        });
        activity.workerThread.start();
    }
}
