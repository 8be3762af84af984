package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.BugMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;

import org.json.JSONArray;

/**
 * Buttons of the rent page. With a month bag, btnAddMonthPackage puts the checked units into it
 * (as many as it still covers); without one, the rent button opens the month-bag purchase first
 * (request 107); the extend button opens the extension (request 108). BuyActivity reloads when
 * either returns RESULT_OK.
 */
final class RentClickListener implements View.OnClickListener {
	static final int REQUEST_BUY_BAG = 107;
	static final int REQUEST_EXTEND_BAG = 108;

	final RentUnitView owner;

	RentClickListener(RentUnitView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == owner.extendBagButton) {
			openMonthBag(owner, ExtendMonthBagActivity.class, REQUEST_EXTEND_BAG);
		} else if (v == owner.rentButton) {
			openMonthBag(owner, BugMonthBagActivity.class, REQUEST_BUY_BAG);
		} else if (v == owner.addMonthPackageButton) {
			if (owner.activity.unitBag == null || owner.activity.unitBag.count <= 0) {
				openMonthBag(owner, BugMonthBagActivity.class, REQUEST_BUY_BAG);
			} else if (owner.checkedCount <= 0) {
				owner.activity.toastHelper.show(owner.activity, "请选择要租赁的分册", 0);
			} else {
				RentUnitView.submitRent(owner, RentUnitView.getBuyableUnitIds(owner).toString());
			}
		}
	}

	/** Opens a month-bag screen with the balance and the bag offers of the buy-info reply. */
	static void openMonthBag(RentUnitView view, Class<?> screen, int requestCode) {
		Intent intent = new Intent(view.activity, screen);
		intent.putExtra("Balance", view.activity.balance);
		JSONArray offers = view.activity.response == null ? null : view.activity.response.optJSONArray("MonthBagList");
		intent.putExtra("MonthBagList", offers == null ? "[]" : offers.toString());
		view.activity.startActivityForResult(intent, requestCode);
	}
}
