package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookCategory;

/**
 * Renames a shelf category when its edit box loses focus. The box's tag is the category; an empty
 * or unchanged name is left alone.
 */
final class CategoryRenameFocusListener implements View.OnFocusChangeListener {
    final BookShelfAdapter adapter;

    CategoryRenameFocusListener(BookShelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        BookCategory category = (BookCategory) v.getTag();
        String name = ((EditText) v).getText().toString().trim();
        if (category != null && name.length() > 0 && !name.equals(category.name)) {
            BookShelfAdapter.getManager(adapter).renameCategory(category, name);
        }
    }
}
