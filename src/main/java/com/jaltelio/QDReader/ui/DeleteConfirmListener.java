package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;

import java.util.ArrayList;

/**
 * Deletes the selected books on the activity's worker thread. With the checkbox ticked the shelf is
 * synced right after, so the delete log reaches the site's shelf at once instead of at the next
 * sync.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BatchBookActivity activity;
    private final CheckBox checkBox;

    DeleteConfirmListener(BatchBookActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.pending) {
            return;
        }
        activity.pending = true;
        final ArrayList<BookItem> books = new ArrayList<BookItem>();
        for (int i = 0; i < activity.selectedIndices.size(); i++) {
            books.add((BookItem) activity.bookList.get(((Integer) activity.selectedIndices.get(i)).intValue()));
        }
        final boolean syncSite = checkBox.isChecked();
        activity.workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BookShelfHelper.deleteBooks(books, activity.getDataAccess());
                if (syncSite) {
                    BookShelfHelper.syncBookShelf();
                }
                Message msg = activity.handler.obtainMessage(1);
                msg.arg1 = books.size();
                activity.handler.sendMessage(msg);
            }
        });
        activity.workerThread.start();
    }
}
