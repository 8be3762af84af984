package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A plain list adapter over groups of children: each group shows as one header row followed by
 * its child rows, always expanded. Subclasses give the groups (getItem(group) returns the group
 * object, getGroupView draws its header) and the children (getChild / getChildView take the
 * index within the group first, then the group index).
 */
public abstract class GroupedListAdapter extends BaseAdapter {

	private static final int TYPE_GROUP = 0;
	private static final int TYPE_CHILD = 1;

	public abstract int getGroupCount();

	public abstract int getChildrenCount(int group);

	public abstract Object getChild(int child, int group);

	public abstract View getGroupView(Object group, View view);

	public abstract View getChildView(int child, int group, View view);

	@Override
	public int getCount() {
		int count = 0;
		int groups = getGroupCount();
		for (int g = 0; g < groups; g++) {
			count += 1 + getChildrenCount(g);
		}
		return count;
	}

	/**
	 * Finds the row: {group, -1} for a group header, {group, child} for a child row, or null when
	 * the position is past the last row.
	 */
	private int[] locate(int position) {
		int groups = getGroupCount();
		int start = 0;
		for (int g = 0; g < groups; g++) {
			int children = getChildrenCount(g);
			if (position == start) {
				return new int[] { g, -1 };
			}
			if (position <= start + children) {
				return new int[] { g, position - start - 1 };
			}
			start += 1 + children;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int[] row = locate(position);
		return row != null && row[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] row = locate(position);
		if (row == null) {
			return convertView;
		}
		if (row[1] < 0) {
			return getGroupView(getItem(row[0]), convertView);
		}
		return getChildView(row[1], row[0], convertView);
	}
}
