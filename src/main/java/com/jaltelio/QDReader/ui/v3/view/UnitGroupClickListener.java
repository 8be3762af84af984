/*
 * On a group click, starts loading that unit's data unless the activity already caches it under
 * the unit id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class UnitGroupClickListener implements ExpandableListView.OnGroupClickListener {
	UnitGroupClickListener(OrderHelper orderHelper) {
		owner = orderHelper;
	}
	
	final OrderHelper owner;

	static OrderHelper getOwner(UnitGroupClickListener listener) {
		return listener.owner;
	}
	
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (this.owner.units == null || this.owner.units.length() <= 0) {
			return false;
		}
		
		JSONObject json = this.owner.units.optJSONObject(groupPosition);
		long unitId = json.optLong("UnitId", 0L);
		if (this.owner.activity.cacheMap.containsKey(unitId)) {
			return false;
		}

		// Indeterminate and cancelable; the fetch itself runs as FetchJsonRunnable through the
		// activity's runTask.
		this.owner.progressDialog = ProgressDialog.show(this.owner.activity, null, "正在提交，请稍候...\n" + this.owner.activity.getLoadingText(), true, true);

		this.owner.activity.runTask(new FetchJsonRunnable(this, unitId));
		
		// Returning false in every branch leaves expanding and collapsing the group to the list's
		// default handling.
		return false;
	}
}
