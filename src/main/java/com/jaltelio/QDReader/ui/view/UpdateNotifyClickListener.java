/*
 * Handler of a two-choice dialog for the update-notify flag. After dismissing the dialog it sets
 * the flag on each selected book, shows a toast, logs an event, and then saves the selection and
 * refreshes the views.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ToastHelper;
import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Applies the chosen update-notify setting to every book in owner.selectedBooks.
 */
final class UpdateNotifyClickListener implements android.content.DialogInterface.OnClickListener {
    final BookGroupLayout owner;

    UpdateNotifyClickListener(BookGroupLayout group) {
        owner = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.dismiss(dialog);
        BookItem book = null;
        for (int i = 0; i < owner.selectedBooks.size(); i++) {
            book = (BookItem) owner.selectedBooks.get(i);
            // Choice 0 stores 1 and any other index stores 0. For example, which=1 clears the flag
            // on every selected book.
            book.updateNotify = (which == 0) ? 1 : 0;
        }
        if (which == 0) {
            ToastHelper.show(owner.activity,
                    "\u8BBE\u7F6E\u66F4\u65B0\u63D0\u9192\u6210\u529F\uFF0C\u60A8\u53EF\u4EE5\u5728\u66F4\u591A\u8BBE\u7F6E\u4E2D\u53D6\u6D88",
                    1);
            // The logged book id is that of the last book in selectedBooks, because book keeps its
            // value from the final loop pass.
            owner.activity.logEvent("BooksView",
                    String.valueOf(book.bookId), "",
                    "SetUpdateNotify", String.valueOf(book.bookId), "");
        } else if (which == 1) {
            ToastHelper.show(owner.activity, "\u53D6\u6D88\u66F4\u65B0\u63D0\u9192\u6210\u529F", 1);
            owner.activity.logEvent("BooksView",
                    String.valueOf(book.bookId), "",
                    "CancelUpdateNotify", String.valueOf(book.bookId), "");
        }
        owner.activity.getDataAccess().saveBooks(owner.selectedBooks);
        owner.activity.refreshViews();
    }
}
