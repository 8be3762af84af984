package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import org.json.JSONObject;

/**
 * A tap on a unit of the rent page fetches its chapters once; RentUnitHandler (what 2) caches them
 * in activity.cacheMap and the unit then opens on them.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final RentUnitView owner;

	GroupClickListener(RentUnitView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (owner.activity.chapterArray == null || owner.activity.chapterArray.length() <= 0) {
			return false;
		}
		JSONObject unit = owner.activity.chapterArray.optJSONObject(groupPosition);
		final long unitId = unit == null ? 0L : unit.optLong("UnitId", 0L);
		if (unit == null || owner.activity.cacheMap.containsKey(unitId)) {
			return false;
		}
		owner.progressDialog = ProgressDialog.show(owner.activity, null,
				"正在加载，请稍候...\n" + owner.activity.getLoadingText(), true, true);
		owner.activity.runTask(new Runnable() {
			@Override
			public void run() {
				ChapterRequest request = new ChapterRequest(owner.activity, owner.activity.bookId);
				Message message = new Message();
				message.what = 2;
				message.obj = request.request(OrderHelper.UNIT_CHAPTERS_URL + unitId, owner.activity.bookId);
				RentUnitView.getMessageHandler(owner).sendMessage(message);
			}
		});
		// false lets the list still expand or collapse the group.
		return false;
	}
}
