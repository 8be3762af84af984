/*
 * Positive-button handler of a delete dialog for a single book. It may remove the book's file from
 * storage, then deletes the shelf entry, refreshes the views, dismisses the dialog and shows a
 * toast.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ToastHelper;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;

final class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final BookGroupLayout owner;
    private final CheckBox box;
    private final BookItem book;

    DeleteClickListener(BookGroupLayout group, CheckBox checkbox, BookItem item) {
        owner = group;
        box = checkbox;
        book = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The file is removed only when the dialog's checkbox is ticked and the book type is not
        // "qd" (compared ignoring case). Otherwise only the shelf entry is deleted.
        if (box.isChecked() && !book.type.equalsIgnoreCase("qd")) {
            File f = new File(book.filePath);
            try {
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList bookItems = new ArrayList<>();
        bookItems.add(book);
        BookShelfHelper.deleteBooks(bookItems, owner.activity.getDataAccess());

        owner.activity.refreshViews();

        if (dialog != null) {
            DialogUtil.dismiss(dialog);
        }

        ToastHelper.show(owner.activity, "\u5DF2\u5220\u9664", 0);

    }
}
