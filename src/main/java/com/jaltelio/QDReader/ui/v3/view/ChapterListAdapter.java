package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import org.json.JSONObject;

/**
 * The chapters of the purchase page: name and price, checked when picked for the order.
 */
final class ChapterListAdapter extends BaseAdapter {
	final BuyChapterView view;

	ChapterListAdapter(BuyChapterView view) {
		this.view = view;
	}

	@Override
	public final int getCount() {
		return view.chapters == null ? 0 : view.chapters.length();
	}

	@Override
	public final Object getItem(int position) {
		return view.chapters.optJSONObject(position);
	}

	@Override
	public final long getItemId(int position) {
		return view.chapters.optJSONObject(position).optInt("ChapterId");
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: view.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		JSONObject chapter = view.chapters.optJSONObject(position);
		row.setText(chapter.optString("ChapterName") + "  " + chapter.optInt("Price") + "点");
		row.setChecked(chapter.optInt("IsChecked", 0) == 1);
		return row;
	}
}
