package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One row of BookShelfManager's category list: the name, its edit box and the delete button.
 */
final class ShelfItemHolder {
    final BookShelfManager manager;
    TextView nameText;
    EditText nameEdit;
    Button deleteButton;

    ShelfItemHolder(BookShelfManager manager) {
        this.manager = manager;
    }
}
