/*
 * Caches the child views of one download list row so DownloadListAdapter looks each one up only
 * when the row is first inflated. The adapter builds a holder for a new row, stores it as the
 * row's tag, and reads it back when the row is recycled. Each view is found by turning its
 * resource name into an id at runtime through the adapter's context.
 */
package com.quararex.recommend.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.recommend.RecommendUtils;

final class DownloadItemHolder {
	final DownloadListAdapter adapter;

	ImageView icon;

	ImageView status;

	TextView name;

	TextView percent;

	TextView process;

	TextView time;

	ProgressBar progressBar;

	DownloadItemHolder(final DownloadListAdapter adapter, final View row) {
		this.adapter = adapter;

		icon = (ImageView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_icon"));
		status = (ImageView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_status"));
		name = (TextView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_name"));
		process = (TextView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_download_process"));
		percent = (TextView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_download_percent"));
		progressBar = (ProgressBar) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_processbar"));
		time = (TextView) row.findViewById(RecommendUtils.getViewId(DownloadListAdapter.contextOf(adapter), "app_download_time"));
	}
}
