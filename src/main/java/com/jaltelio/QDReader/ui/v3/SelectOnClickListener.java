/*
 * Row click handler that makes its captured download record the activity's current selection
 * through refreshSelection.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.DownloadRecord;

final class SelectOnClickListener implements View.OnClickListener {
	final ListAdapter adapter;
	private final DownloadRecord item;
	
	SelectOnClickListener(ListAdapter adapter, DownloadRecord record) {
        this.adapter = adapter;
        this.item = record;
    }

	@Override
	public final void onClick(View view) {
		// only react when a different entry than the current one is picked
		if (this.item.id != ListAdapter.getActivity(this.adapter).currentSelection.id) {
			ListAdapter.getActivity(this.adapter).refreshSelection(this.item);
		}
	}
}
