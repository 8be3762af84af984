/*
 * Keeps the deposit screen's coin totals and payment details in step with the custom amount field.
 * Each edit computes coins as amount × 100 and shows them in two labels. It also writes subject,
 * amount and body into the activity's payment and gives shiText, sanshiText, yishiText and
 * pointsText the add_sort_btn background.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C6080.R;

/**
 * 充值金额输入框的监听器，主要用于更新充值信息
 * 
 */
final class DepositAmountWatcher implements TextWatcher {
	
	final DepositCardChargeActivity activity;

	DepositAmountWatcher(DepositCardChargeActivity depositcardchargeactivity) {
		super();
		activity = depositcardchargeactivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
		// A leading zero empties the field, so an amount such as 05 cannot be entered; clearing
		// fires the watcher again with empty text.
		if (s.toString().startsWith("0")){
			s.clear();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
		String amount = activity.otherInput.getText().toString();
		// Empty input only resets the sum label. Otherwise, e.g., 30 gives 3000 coins, subject
		// 3000点, amount "30" and body 3000阅读币.
		if (amount == null || "".equals(amount)) {
			activity.sumText.setText("充值阅读币:");
		} else {
			int coins = Integer.parseInt(amount) * 100;
			activity.sumText.setText(Html
					.fromHtml("充值阅读币: <font color='red'>" + coins
							+ "</font>阅读币"));
			activity.qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>"
					+ coins + "</font>阅读币"));
			DepositCardChargeActivity.getPayment(activity).setSubject(coins + "点");
			DepositCardChargeActivity.getPayment(activity).setAmount(amount);
			DepositCardChargeActivity.getPayment(activity).setBody(coins + "阅读币");
			activity.shiText.setBackgroundResource(R.drawable.add_sort_btn);
			activity.sanshiText.setBackgroundResource(R.drawable.add_sort_btn);
			activity.yishiText.setBackgroundResource(R.drawable.add_sort_btn);
			activity.pointsText.setBackgroundResource(R.drawable.add_sort_btn);
		}

	}

}
