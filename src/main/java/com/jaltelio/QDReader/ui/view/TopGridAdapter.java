package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.jaltelio.QDReader_C6080.R;

/**
 * Grid adapter with a fixed eight cells, titled from the "Key" values in the owner's topBooksList.
 */
final class TopGridAdapter extends BaseAdapter {
	
	final BookStoreRecommendView owner;
	
	private TopGridAdapter(BookStoreRecommendView owner) {
		super();
		this.owner = owner;
	}
	
	TopGridAdapter(BookStoreRecommendView owner, byte b) {
		this(owner);
	}
	
	@Override
	public final int getCount() {
		// Always eight, whatever the length of topBooksList.
		return 8;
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
			gridholder = new GridHolder();
			view = owner.inflater.inflate(R.layout.top_grid_item, null);
			gridholder.nameText = (TextView) view.findViewById(R.id.top_title);
			gridholder.layout = (LinearLayout) view.findViewById(R.id.layout);
			view.setTag(gridholder);
		} else {
			gridholder = (GridHolder) view.getTag();
		}
		// If there is no list yet, the cell is returned with whatever text its recycled holder last
		// had; a position past the end of the list is shown empty.
		if (owner.topBooksList != null) {
			try {
				JSONObject item = owner.topBooksList.optJSONObject(i);
				gridholder.nameText.setText(item != null ? item.optString("Key") : "");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return view;
	}
}
