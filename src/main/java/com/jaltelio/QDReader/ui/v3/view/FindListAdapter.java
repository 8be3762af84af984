/*
 * Adapts the owner FindViewLayout's allItems JSON array to single-line text rows, each shown as "#
 * text #" with <br> tags removed. Rows are recycled through a TextViewHolder stored as the view's
 * tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class FindListAdapter extends BaseAdapter {
	private FindListAdapter(FindViewLayout findViewLayout) {
		super();
		this.owner = findViewLayout;
	}

	/**
	 * The byte argument is ignored; it only gives the package a constructor apart from the private
	 * one.
	 */
	FindListAdapter(FindViewLayout findViewLayout, byte b) {
		this(findViewLayout);
	}

	final FindViewLayout owner;

	/**
	 * Text colours read from a freshly inflated row, so a reused row that had a custom colour can
	 * be set back to the layout default.
	 */
	private ColorStateList defaultTextColors;

	@Override
	public final int getCount() {
		return owner.allItems != null ? owner.allItems.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the JSON entry.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsObject = null;
		try {
			jsObject = owner.allItems.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An entry that can't be read as a JSON object returns null instead of a row view.
		if (jsObject == null) {
			return null;
		}
		View convertView2 = convertView;
		if (convertView2 == null) {
			convertView2 = owner.inflater.inflate(
					R.layout.find_list_item, null);
			TextViewHolder holder = new TextViewHolder(owner, (byte) 0);
			holder.textView = (TextView) convertView2
					.findViewById(R.id.book_infor);
			defaultTextColors = holder.textView.getTextColors();
			convertView2.setTag(holder);
		}
		TextViewHolder holder = (TextViewHolder) convertView2
				.getTag();
		// "Description" takes precedence over "Text", and only "Text" entries set a colour;
		// other rows use the layout's default colour.
		if (jsObject.has("Description")) {
			String text = jsObject.optString("Description");
			text = text.replaceAll("<br>", "");
			text = "# " + text + " #";
			holder.textView.setText(text);
			holder.textView.setTextColor(defaultTextColors);
		} else if (jsObject.has("Text")) {
			String text = jsObject.optString("Text");
			text = text.replaceAll("<br>", "");
			text = "# " + text + " #";
			holder.textView.setText(text);
			// Color must be in a form Color.parseColor accepts, otherwise it throws
			// IllegalArgumentException; rows without a Color use #0057b9.
			if (jsObject.has("Color")) {
				String color = jsObject.optString("Color");
				holder.textView.setTextColor(Color.parseColor(color));
			} else {
				holder.textView.setTextColor(Color.parseColor("#0057b9"));
			}
		} else {
			holder.textView.setText("");
			holder.textView.setTextColor(defaultTextColors);
		}
		return convertView2;
	}
}
