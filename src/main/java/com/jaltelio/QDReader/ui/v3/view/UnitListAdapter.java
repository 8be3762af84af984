package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The units of a book as groups, each with a check box (tagged with its index) and its price, and
 * the unit's chapters as children once they are cached in activity.cacheMap. It serves the rent
 * page (price PriceLease, units in activity.chapterArray) and the buy page (price Price, units in
 * OrderHelper.units).
 */
final class UnitListAdapter extends BaseExpandableListAdapter {
	private final RentUnitView rentView;
	private final OrderHelper orderHelper;

	UnitListAdapter(RentUnitView rentView, byte unused) {
		this.rentView = rentView;
		this.orderHelper = null;
	}

	UnitListAdapter(OrderHelper orderHelper) {
		this.rentView = null;
		this.orderHelper = orderHelper;
	}

	private JSONArray units() {
		return rentView != null ? rentView.activity.chapterArray : orderHelper.units;
	}

	private BuyActivity activity() {
		return rentView != null ? rentView.activity : orderHelper.activity;
	}

	private LayoutInflater inflater() {
		return rentView != null ? rentView.inflater : orderHelper.inflater;
	}

	private JSONArray chapters(int groupPosition) {
		JSONObject unit = (JSONObject) getGroup(groupPosition);
		if (unit == null) {
			return null;
		}
		return (JSONArray) activity().cacheMap.get(unit.optLong("UnitId", 0L));
	}

	@Override
	public final int getGroupCount() {
		return units() == null ? 0 : units().length();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		JSONArray chapters = chapters(groupPosition);
		return chapters == null ? 0 : chapters.length();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return units() == null ? null : units().optJSONObject(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		JSONArray chapters = chapters(groupPosition);
		return chapters == null ? null : chapters.optJSONObject(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		JSONObject unit = (JSONObject) getGroup(groupPosition);
		return unit == null ? groupPosition : unit.optLong("UnitId", groupPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		JSONObject chapter = (JSONObject) getChild(groupPosition, childPosition);
		return chapter == null ? childPosition : chapter.optLong("ChapterId", childPosition);
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(activity());
		JSONObject unit = (JSONObject) getGroup(groupPosition);
		int price = rentView != null ? unit.optInt("PriceLease", 0) : unit.optInt("Price", 0);
		row.setText(unit.optString("UnitName") + "  " + price + "点");
		row.setTag(Integer.valueOf(groupPosition));
		// The listener is taken off while the state is set, so binding a row is not taken for a tap.
		row.setOnCheckedChangeListener(null);
		row.setChecked(unit.optInt("IsChecked", 0) == 1);
		CompoundButton.OnCheckedChangeListener listener = rentView != null ? rentView.checkedChangeListener
				: orderHelper.checkedChangeListener;
		row.setOnCheckedChangeListener(listener);
		// A check box takes the tap meant for the group, so the row hands it on as a group click.
		row.setFocusable(false);
		final int position = groupPosition;
		final ExpandableListView list = (ExpandableListView) parent;
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.performItemClick(v, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position)),
						getGroupId(position));
			}
		});
		return row;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: inflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		JSONObject chapter = (JSONObject) getChild(groupPosition, childPosition);
		row.setText(chapter == null ? "" : chapter.optString("ChapterName"));
		return row;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
