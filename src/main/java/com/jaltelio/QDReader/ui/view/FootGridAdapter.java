/*
 * Fills a fixed ten-cell grid with the Key field of each entry in the owner's categoryList JSON
 * array. Cells are recycled through a GridHolder kept in the view tag, and each item and id is
 * simply its position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

final class FootGridAdapter extends BaseAdapter {
	
	final BookStoreRecommendView owner;
	
	private FootGridAdapter(BookStoreRecommendView owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * The byte argument is unused; this constructor only reaches the private one.
	 */
	FootGridAdapter(BookStoreRecommendView owner, byte b) {
		this(owner);
	}
	
	@Override
	public final int getCount() {
		// The count does not follow categoryList. When an entry is missing, the exception is
		// caught and the cell is returned with its text cleared.
		return 10;
	}
	
	@Override
	public final Object getItem(int i) {
		return i;
	}
	
	@Override
	public final long getItemId(int i) {
		return i;
	}
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		GridHolder gridholder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.bookstore_recomend_grid_item, null);
			gridholder = new GridHolder();
			gridholder.nameText = (TextView) view.findViewById(R.id.sortNameText);
			gridholder.layout = (LinearLayout) view.findViewById(R.id.layout);
			view.setTag(gridholder);
		} else {
			gridholder = (GridHolder) view.getTag();
		}
		// With no list at all, the cell is returned unchanged, so a recycled cell keeps its
		// previous category name.
		if (owner.categoryList != null) {
			try {
				gridholder.nameText.setText(owner.categoryList.optJSONObject(i).optString("Key"));
				return view;
			} catch (Exception exception) {
				exception.printStackTrace();
				gridholder.nameText.setText("");
				return view;
			}
		} else {
			return view;
		}
	}
}
