package com.jaltelio.QDReader.ui.view;

/**
 * Base of the child-row view holders of a GroupedListAdapter; keeps the adapter that made the row.
 */
public class BaseHolder {
	protected final GroupedListAdapter listAdapter;

	public BaseHolder(GroupedListAdapter adapter) {
		listAdapter = adapter;
	}
}
