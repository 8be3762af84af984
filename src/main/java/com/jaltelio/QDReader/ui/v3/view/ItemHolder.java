package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

/**
 * Tag of one filter option's text in CompleteFilterView: label is the shown text, authorName the
 * value sent, updateTime the group code, tagLayout the option's section and iconView its
 * underline.
 */
final class ItemHolder {
	final CompleteFilterView owner;
	String label;
	String authorName;
	String updateTime;
	PredicateLayout tagLayout;
	ImageView iconView;

	ItemHolder(CompleteFilterView owner) {
		this.owner = owner;
	}
}
