package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list used from XML layouts for grouped lists (the rent-unit list). It draws no
 * divider between children and no group indicator of its own.
 */
public class GroupExpandableListView extends ExpandableListView {

	public GroupExpandableListView(Context context) {
		super(context);
		setGroupIndicator(null);
	}

	public GroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
	}

	public GroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGroupIndicator(null);
	}
}
