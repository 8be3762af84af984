package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;

/**
 * One row per book of the batch screen: its name, author and a check mark that follows
 * selectedIndices.
 */
final class BatchBookAdapter extends BaseAdapter {
    final BatchBookActivity activity;
    private final Context context;

    BatchBookAdapter(Context context, BatchBookActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.bookList == null ? 0 : activity.bookList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.bookList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(10, 10, 10, 10);
            holder = new ViewHolder((byte) 0);
            holder.titleView = new TextView(context);
            holder.titleView.setTextSize(18.0F);
            holder.dateView = new TextView(context);
            holder.checkBox = new CheckBox(context);
            // The row handles the click; the box only shows the state.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(holder.titleView);
            texts.addView(holder.dateView);
            row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(holder.checkBox);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookItem book = (BookItem) activity.bookList.get(position);
        holder.titleView.setText(book.name);
        holder.dateView.setText(book.author == null ? "" : book.author);
        holder.checkBox.setChecked(activity.selectedIndices.contains(Integer.valueOf(position)));
        return convertView;
    }
}
