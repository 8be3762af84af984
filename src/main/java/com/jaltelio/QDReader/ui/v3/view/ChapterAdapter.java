package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * The chapter names of the directory panel; the chapter being read is shown in red.
 */
final class ChapterAdapter extends BaseAdapter {
	final BookDirectoryView owner;

	ChapterAdapter(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.chapterNames == null ? 0 : owner.chapterNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.chapterNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: owner.inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		Object item = owner.chapterNames.get(position);
		row.setText(item instanceof ChapterItem ? ((ChapterItem) item).chapterName : String.valueOf(item));
		row.setTextColor(position == owner.currentChapterIndex ? Color.RED : Color.BLACK);
		return row;
	}
}
