/*
 * Shows book store channel data as grouped rows. Each group comes from the owner's galleryItems
 * array, and its children come from the matching inner array of cachedItems, with two categories
 * per child row. getChildView puts item 2i in the left panel and item 2i+1 in the right panel, and
 * wires both to ChannelLeftClickListener with the item JSON as the panel tag. A lookup that hits a
 * JSONException logs it and yields null or 0 instead of throwing. Both arrays are read from the
 * owner on each call, so the adapter follows whatever the owner last stored.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelExpandableAdapter extends GroupedListAdapter {
	
	final BookStoreChannelView owner;
	
	/**
	 * The first argument is the position within the group and the second is the group index, the
	 * reverse of the order in which cachedItems is indexed.
	 */
	private JSONObject getChildAt(int i, int j) {
		JSONObject child;
		try {
			child = owner.cachedItems.getJSONArray(j).getJSONObject(i);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			child = null;
		}
		return child;
	}
	
	/**
	 * Counts the raw items in group i, not the rows. Returns 0 unless both owner arrays exist and
	 * are non-empty.
	 */
	private int getChildCountAt(int i) {
		int count = 0;
		if (owner.cachedItems != null && owner.galleryItems != null
				&& owner.cachedItems.length() != 0 && owner.galleryItems.length() != 0) {
			try {
				count = owner.cachedItems.getJSONArray(i).length();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
		return count;
	}
	
	private JSONObject getGroupAt(int i) {
		JSONObject group;
		try {
			group = (JSONObject) owner.galleryItems.get(i);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			group = null;
		}
		return group;
	}
	
	@Override
	public final int getGroupCount() {
		int count = 0;
		if (owner.galleryItems != null) {
			count = owner.galleryItems.length();
		}
		return count;
	}
	
	@Override
	public final Object getChild(int i, int j) {
		return getChildAt(i, j);
	}
	
	@Override
	public final View getChildView(int i, int j, View view) {
		GroupHolder groupholder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.bookstore_channel_item, null);
			groupholder = new GroupHolder(this);
			groupholder.moreText = (TextView) view.findViewById(R.id.bookstore_category_item_name);
			groupholder.countText = (TextView) view.findViewById(R.id.bookstore_category_item_count);
			groupholder.subtitleText = (TextView) view.findViewById(R.id.bookstore_category_item_name2);
			groupholder.titleText = (TextView) view.findViewById(R.id.bookstore_category_item_count2);
			groupholder.headerLayout = (RelativeLayout) view.findViewById(R.id.leftPanner);
			groupholder.itemLayout = (RelativeLayout) view.findViewById(R.id.rightPanner);
			view.setTag(groupholder);
		} else {
			groupholder = (GroupHolder) view.getTag();
		}
		// Child row i holds items 2i and 2i+1. For example, row 1 of a group with 3 items shows
		// item 2 on the left and has no right item.
		JSONObject jsonobject = getChildAt(i * 2, j);
		groupholder.moreText.setText(jsonobject.optString("CategoryName"));
		groupholder.countText.setText((new StringBuilder(String.valueOf(jsonobject.optString("CategoryDataCount")))).toString());
		groupholder.headerLayout.setTag(jsonobject);
		groupholder.headerLayout.setOnClickListener(new ChannelLeftClickListener(this));
		// The right panel is filled only when the odd item exists. Otherwise its text, tag and
		// listener are cleared so a recycled row cannot open a stale category.
		if (i * 2 + 1 < getChildCountAt(j)) {
			JSONObject jsonobject1 = getChildAt(i * 2 + 1, j);
			groupholder.subtitleText.setText(jsonobject1.optString("CategoryName"));
			groupholder.titleText.setText((new StringBuilder(String.valueOf(jsonobject1.optString("CategoryDataCount")))).toString());
			groupholder.itemLayout.setTag(jsonobject1);
			groupholder.itemLayout.setOnClickListener(new ChannelLeftClickListener(this));
		} else {
			groupholder.subtitleText.setText("");
			groupholder.titleText.setText("");
			groupholder.itemLayout.setTag(null);
			groupholder.itemLayout.setOnClickListener(null);
		}
		return view;
	}
	
	// Each row shows two categories, so the row count is half the items, rounded up.
	@Override
	public final int getChildrenCount(int i) {
		int rows = 0;
		if (owner.cachedItems != null && owner.galleryItems != null
				&& owner.cachedItems.length() != 0 && owner.galleryItems.length() != 0) {
			try {
				int k = owner.cachedItems.getJSONArray(i).length();
				// For example, 5 items give 5 / 2 + 1 = 3 rows, and 4 items give 2 rows.
				rows = k % 2 == 0 ? k / 2 : k / 2 + 1;
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
		return rows;
	}
	
	@Override
	public final Object getItem(int i) {
		return getGroupAt(i);
	}
	
	@Override
	public final View getGroupView(Object obj, View view) {
		JSONObject jsonobject = (JSONObject) obj;
		TextHolder textholder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.channel_title_new, null);
			textholder = new TextHolder(this);
			textholder.label = (TextView) view.findViewById(R.id.group_title);
			view.setTag(textholder);
		} else {
			textholder = (TextHolder) view.getTag();
		}
		textholder.label.setText(jsonobject.optString("GroupName"));
		return view;
	}
	
	/**
	 * Gives access to the owner to code that holds only the adapter.
	 */
	static BookStoreChannelView getOwner(ChannelExpandableAdapter adapter) {
		return adapter.owner;
	}
	
	ChannelExpandableAdapter(BookStoreChannelView owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * The byte argument is ignored; this constructor only delegates to the one-argument
	 * constructor.
	 */
	ChannelExpandableAdapter(BookStoreChannelView owner, byte b) {
		this(owner);
	}
}
