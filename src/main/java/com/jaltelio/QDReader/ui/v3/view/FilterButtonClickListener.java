/*
 * Handles the filter popup's three buttons: OK and cancel both call applyFilter on the callback,
 * which reloads only after a tag was picked, and reset calls resetFilter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class FilterButtonClickListener implements View.OnClickListener {
	FilterButtonClickListener(CompleteFilterView view) {
		filterView = view;
	}
	
	final CompleteFilterView filterView;
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.filterview_ok_btn) {
			filterView.callback.applyFilter();
		} else if (v.getId() == R.id.filterview_reset_btn) {
			filterView.resetFilter();
		} else if (v.getId() == R.id.filterview_cancel_btn) {
			filterView.callback.applyFilter();
		}
	}
}
