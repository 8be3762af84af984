/*
 * Caches the six child views of one recommended-app row. They are found once when SoftListAdapter
 * inflates the row, and the holder is then kept as the row's tag for reuse. Each view id is
 * resolved from a resource name at runtime through the adapter's activity. The adapter reference
 * is stored but never read inside this class.
 */
package com.quararex.recommend.listview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.recommend.RecommendUtils;

final class SoftItemHolder {
	final SoftListAdapter adapter;

	ImageView icon;

	TextView name;

	TextView author;

	TextView desc;

	Button download;

	TextView newTag;

	SoftItemHolder(final SoftListAdapter adapter, final View row) {
		this.adapter = adapter;

		name = (TextView) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_name"));
		desc = (TextView) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_desc"));
		author = (TextView) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_author"));
		icon = (ImageView) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_icon"));
		download = (Button) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_download"));
		newTag = (TextView) row.findViewById(RecommendUtils.getViewId(SoftListAdapter.activityOf(adapter), "app_new"));
	}
}
