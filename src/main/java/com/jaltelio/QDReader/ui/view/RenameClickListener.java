/*
 * Confirm handler of a rename dialog. It copies the edit text into the book's name, updates the
 * stored book, refreshes the categories, dismisses the dialog and shows a toast.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ToastHelper;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogUtil;

final class RenameClickListener implements android.content.DialogInterface.OnClickListener {
    final BookGroupLayout owner;
    private final EditText input;
    private final BookItem book;

    RenameClickListener(BookGroupLayout group, BookItem item, EditText editText) {
        owner = group;
        book = item;
        input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is taken as is, with no trimming, so an empty or blank entry becomes the name
        // unchanged.
        book.name = input.getText().toString();
        owner.activity.getDataAccess().updateBook(book);
        owner.refreshCategories();
        DialogUtil.dismiss(dialog);
        ToastHelper.show(owner.activity, "\u5DF2\u4FEE\u6539", 0);
    }
}
