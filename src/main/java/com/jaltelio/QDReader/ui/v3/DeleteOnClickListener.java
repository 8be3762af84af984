/*
 * Row button handler that deletes the download record it was built with, by its id, through the
 * data access of the adapter's activity. It then shows a success toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.DownloadRecord;

final class DeleteOnClickListener implements View.OnClickListener {
	final ListAdapter adapter;
	private final DownloadRecord item;

    DeleteOnClickListener(ListAdapter adapter, DownloadRecord record) {
        this.adapter = adapter;
        this.item = record;
    }
    
	@Override
	public final void onClick(View view) {
		ListAdapter.getActivity(this.adapter).getDataAccess().deleteRecord(this.item.id);
		// A duration of 0 is Toast.LENGTH_SHORT.
		ListAdapter.getActivity(this.adapter).toastHelper
				.show(ListAdapter.getActivity(this.adapter), "删除成功", 0);
	}
}
