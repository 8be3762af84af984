/*
 * Records a tapped filter tag in the filter view's callback and marks it as the current choice.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class FilterTagClickListener implements View.OnClickListener {
	FilterTagClickListener(CompleteFilterView view) {
		filterView = view;
	}
	
	final CompleteFilterView filterView;
	
	@Override
	public final void onClick(View v) {
		// Sets the pending flag that lets applyFilter reload.
		filterView.pendingReset = true;
		ItemHolder tag = (ItemHolder)v.getTag();
		tag.iconView.setVisibility(View.VISIBLE);
		// The tag's updateTime names its group: "1" is unit type, "2" is category and "3" is word
		// range. "0" or any other value stores nothing on the callback, but the tag is still
		// highlighted below.
		if (tag.updateTime.equals("0")) {
		} else if (tag.updateTime.equals("1")) {
			this.filterView.callback.unitType = tag.authorName;
			this.filterView.callback.labelText = tag.label;
		} else if (tag.updateTime.equals("2")) {
			this.filterView.callback.categoryId = tag.authorName;
			this.filterView.callback.categoryName = tag.label;
			Log.e("categoryIdStr", this.filterView.callback.categoryName);
		} else if (tag.updateTime.equals("3")) {
			this.filterView.callback.wordRange = tag.authorName;
			this.filterView.callback.wordRangeText = tag.label;
		}
		this.filterView.selectedValue = tag.authorName;
		PredicateLayout parent = tag.tagLayout;
		this.filterView.highlightSelection(parent);
	}
}
