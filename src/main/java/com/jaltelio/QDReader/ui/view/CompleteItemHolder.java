package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one row of the completed-books list; the nav tabs (classics, finish, mm,
 * their arrows) show on the first row only.
 */
final class CompleteItemHolder {
	ImageView cover;
	TextView name;
	TextView author;
	TextView chapter;
	TextView extra;
	TextView index;
	TextView wordCount;
	TextView group;
	LinearLayout nav;
	RelativeLayout recommendTitle;
	TextView groupTitle;
	ImageView arrow1;
	ImageView arrow2;
	ImageView arrow3;
	TextView classics;
	TextView finish;
	TextView mm;
	ImageView hui;
}
