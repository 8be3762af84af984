/*
 * Holds one row's title and root views with their owning BookListCategoryView; the byte
 * constructor ignores its argument.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class BookListItemHolder {
    public TextView titleView;
    public View rootView;
    final BookListCategoryView owner;

    private BookListItemHolder(BookListCategoryView ownerref){
        owner = ownerref;
    }
    
    BookListItemHolder(BookListCategoryView ownerref, byte b) {
        this(ownerref);
    }
}
