package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.FileItem;
import com.jaltelio.QDReader_C6080.R;

/**
 * Rows of the file browser, read from the activity's fileItems. Book files get a check mark that
 * shows whether their path is already on the shelf.
 */
public final class FileListAdapter extends BaseAdapter {
    final FileBrowserActivity activity;
    private final Context context;

    static final class RowHolder {
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;
    }

    FileListAdapter(Context context, FileBrowserActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.fileItems == null ? 0 : activity.fileItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.fileItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(10, 10, 10, 10);
            holder = new RowHolder();
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(17.0F);
            holder.sizeView = new TextView(context);
            holder.checkBox = new CheckBox(context);
            // The row click toggles the shelf entry; the box only shows it.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(holder.sizeView);
            row.addView(holder.checkBox);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        FileItem item = (FileItem) activity.fileItems.get(position);
        holder.nameView.setText(item.type == 1 ? item.name + "/" : item.name);
        if (item.type >= 2) {
            boolean added = activity.addedPaths.contains(item.path);
            holder.sizeView.setText(item.sizeText);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(added);
            holder.checkBox.setButtonDrawable(added ? R.drawable.checked : R.drawable.unchecked);
        } else {
            holder.sizeView.setText("");
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
