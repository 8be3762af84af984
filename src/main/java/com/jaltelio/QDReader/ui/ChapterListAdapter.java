package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Rows of BuyChapterActivity's chapter list, read from its growing chapterArray. The chapter the
 * screen was opened for is always bought, so it shows ticked.
 */
final class ChapterListAdapter extends BaseAdapter {
    final BuyChapterActivity activity;

    ChapterListAdapter(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.chapterArray == null ? 0 : activity.chapterArray.length();
    }

    @Override
    public final Object getItem(int position) {
        return activity.chapterArray.optJSONObject(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(10, 8, 10, 8);
            holder = new ViewHolder((byte) 0);
            holder.titleView = new TextView(activity);
            holder.priceView = new TextView(activity);
            holder.checkBox = new CheckBox(activity);
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            row.addView(holder.checkBox);
            row.addView(holder.titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(holder.priceView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject chapter = activity.chapterArray.optJSONObject(position);
        if (chapter != null) {
            String name = chapter.optString("ChapterName", "");
            holder.titleView.setText(name.length() > 0 ? name : "第" + (position + 1) + "章");
            holder.priceView.setText(chapter.optInt("Price", 0) + "点");
            boolean current = chapter.optInt("ChapterId", 0) == activity.chapterId;
            holder.checkBox.setChecked(current || activity.selectedIndexes.contains(Integer.valueOf(position)));
        }
        return convertView;
    }
}
