/*
 * Click handler for a category list dialog. The clicked index picks the category from groups, and
 * its id is written into each selected book. The books are then saved and the views refreshed.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.util.DialogUtil;

import java.util.ArrayList;

/**
 * Moves every book in owner.selectedBooks into the category picked from groups.
 */
final class GroupSelectClickListener implements android.content.DialogInterface.OnClickListener {
    final BookGroupLayout owner;
    private final ArrayList groups;

    GroupSelectClickListener(BookGroupLayout group, ArrayList list) {
        owner = group;
        groups = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.dismiss(dialog);
        // which must be a valid index into groups, so groups has to list the categories in the
        // same order as the dialog's items.
        BookCategory category = (BookCategory) groups.get(which);
        for (int j = 0; j < owner.selectedBooks.size(); j++)
            ((BookItem) owner.selectedBooks.get(j)).categoryId = category.categoryId;

        owner.activity.getDataAccess().saveBooks(owner.selectedBooks);
        owner.activity.refreshViews();
    }
}
