/*
 * Feeds a list with the shelf categories held in the owning BookShelfManager, one row per
 * category, reading manager.categories live without keeping a copy. Each row shows either a
 * read-only name, or an editable name plus a delete button, depending on the manager's edit mode.
 * The row's BookCategory is set as the tag of the edit field and of the delete button. That tag is
 * how the rename and delete listeners created here know which category they act on.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader_C6080.R;

final class BookShelfAdapter extends BaseAdapter {
    final BookShelfManager manager;

    BookShelfAdapter(BookShelfManager manager) {
        this.manager = manager;
    }

    /**
     * Static accessor that gives code holding only the adapter a way to reach its manager.
     */
    static BookShelfManager getManager(BookShelfAdapter adapter) {
        return adapter.manager;
    }

    @Override
    public final int getCount() {
        return this.manager.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows carry no stable id.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShelfItemHolder holder;
        View rowView = convertView;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag.
        if (rowView == null) {
            holder = new ShelfItemHolder(this.manager);
            rowView = BookShelfManager.getInflater(this.manager).inflate(R.layout.bookshelf_manager_item, null);
            holder.nameText = (TextView) rowView.findViewById(R.id.shelf_category_name);
            holder.nameEdit = (EditText) rowView.findViewById(R.id.shelf_category_name_edit);
            holder.deleteButton = (Button) rowView.findViewById(R.id.shelf_category_delete);
            rowView.setTag(holder);
        } else {
            holder = (ShelfItemHolder) rowView.getTag();
        }
        // The visibility is reset on every bind, because a recycled row may still show the other
        // mode's controls.
        if (BookShelfManager.isEditMode(this.manager)) {
            holder.nameText.setVisibility(View.GONE);
            holder.nameEdit.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameEdit.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        BookCategory category = getCategory(position);
        holder.nameText.setText(category.name);
        holder.nameEdit.setText(category.name);
        // Tags and listeners are set again on each bind, so a recycled row never keeps the
        // category of the position it showed before.
        holder.nameEdit.setTag(category);
        holder.nameEdit.setOnFocusChangeListener(new CategoryRenameFocusListener(this));
        holder.deleteButton.setTag(category);
        holder.deleteButton.setOnClickListener(new CategoryDeleteClickListener(this));
        return rowView;
    }

    private BookCategory getCategory(int index) {
        return this.manager.categories.get(index);
    }
}
