/*
 * Keeps references to the views of one directory list row together in one object.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DirectoryViewHolder {
	LinearLayout panel;
	TextView authorView;
	TextView countView;
	TextView timeView;
	TextView titleView;
	CheckBox checkBox;
}
