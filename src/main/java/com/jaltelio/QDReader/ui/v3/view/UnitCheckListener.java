package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import org.json.JSONObject;

/**
 * A unit of the rent page ticked or unticked (the box's tag is its index in activity.chapterArray).
 * A tick flies a check mark to the bag; the totals are counted again either way.
 */
final class UnitCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RentUnitView owner;

	UnitCheckListener(RentUnitView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (owner.activity.chapterArray == null || buttonView.getTag() == null) {
			return;
		}
		JSONObject unit = owner.activity.chapterArray.optJSONObject(Integer.valueOf(buttonView.getTag().toString()));
		if (unit == null) {
			return;
		}
		try {
			unit.put("IsChecked", isChecked ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isChecked) {
			RentUnitView.flyToBagAnimation(owner, buttonView);
		}
		RentUnitView.updateSummary(owner);
	}
}
