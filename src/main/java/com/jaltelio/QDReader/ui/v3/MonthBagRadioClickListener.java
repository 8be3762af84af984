/*
 * Handles a tap on one of the month-bag options in the activity's radioButtons list. It unchecks
 * every button and gives each the unselected background, then marks the tapped one selected. It
 * shows that option's Price with the activity's balance and flags a needed recharge when the
 * balance falls short.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class MonthBagRadioClickListener implements View.OnClickListener {

	final BugMonthBagActivity activity;

	MonthBagRadioClickListener(BugMonthBagActivity bugmonthbagactivity) {
		super();
		activity = bugmonthbagactivity;
	}

	@Override
	public final void onClick(View v) {
		for (int j = 0; j < activity.radioButtons.size(); j++) {
			RadioButton n = (RadioButton) activity.radioButtons.get(j);
			n.setChecked(false);

			// Padding is reapplied after each background change, since setting a background
			// drawable can replace the view's padding.
			n.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.v3_rent_month_radio_bg_unselect));
			n.setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F));

		}
		
		RadioButton rb = ((RadioButton) v);
		// When the tapped button is in radioButtons, the loop has just unchecked it, so this
		// branch checks it.
		if (rb.isChecked()) {
			rb.setChecked(false);
		} else {
			rb.setChecked(true);
		}
		rb.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.v3_rent_month_radio_bg_selected));
		rb.setPadding(activity.dpToPx(40.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F), activity.dpToPx(5.0F));

		JSONObject json = (JSONObject) rb.getTag();
		if (json.has("AddAmount")) {
			activity.priceText.setText(Html.fromHtml("所需：<font color='red'>"
					+ json.optInt("Price", 0)
					+ "</font> 点"));
			activity.balanceText.setText(Html.fromHtml("余额：<font color='red'>"
					+ activity.balance + "</font> 点"));
		} else {
			activity.priceText.setText(Html.fromHtml("所需：<font color='red'>"
					+ json.optInt("Price", 0) + "</font> 点"));
			activity.balanceText.setText(Html.fromHtml("余额：<font color='red'>"
					+ activity.balance + "</font> 点"));
		}

		// E.g. balance 80 against Price 100 sets chargeRequired, shows the hint and relabels the
		// button 充值; a Price missing from the JSON counts as 0.
		if (activity.balance < json.optInt("Price", 0)) {
			// 是否需要充值
			activity.chargeRequired = true;
			activity.hintText.setVisibility(View.VISIBLE);
			activity.hintText.setText("阅读币不足,请先充值");
			activity.chargeButton.setText("充值");
		}
	}
}
