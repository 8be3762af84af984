package com.jaltelio.QDReader.ui.view;

/**
 * Base of the group-header view holders of a GroupedListAdapter; keeps the adapter that made the
 * header.
 */
public class ExpandableHolder {
	protected final GroupedListAdapter listAdapter;

	public ExpandableHolder(GroupedListAdapter adapter) {
		listAdapter = adapter;
	}
}
