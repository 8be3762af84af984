/*
 * Keeps the IsChecked flags in OrderHelper's units array in step with the unit check boxes, then
 * refreshes the list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

final class UnitCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	UnitCheckedChangeListener(OrderHelper orderHelper) {
		owner = orderHelper;
	}
	
	final OrderHelper owner;
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (this.owner.units == null || this.owner.units.length() <= 0) {
			return;
		}
		
		// The box's tag is its index in units.
		int tag = Integer.valueOf(buttonView.getTag().toString());
		JSONObject json = this.owner.units.optJSONObject(tag);
		try {
			// The activity's current unit stays checked even when unticked; checking any other
			// unit unchecks the rest through uncheckOthers.
			if (json.optLong("UnitId", 0L) == this.owner.activity.unitId) {
				json.put("IsChecked", 1);
			} else if (isChecked) {
				json.put("IsChecked", 1);
				OrderHelper.uncheckOthers(this.owner, buttonView);
			} else {
				json.put("IsChecked", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		OrderHelper.refreshAdapter(this.owner);
		this.owner.adapter.notifyDataSetChanged();
	}
}
