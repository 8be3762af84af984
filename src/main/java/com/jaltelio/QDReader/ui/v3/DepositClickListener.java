package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C6080.R;

/**
 * Taps on the deposit screen. An amount tile (10 to 1000 元, 100 coins a 元) becomes the order
 * and the only highlighted tile, and clears the free amount; pay sends the order to the payment
 * page (a free amount, when typed, is already in the order); back closes the screen.
 */
final class DepositClickListener implements View.OnClickListener {
	final DepositCardChargeActivity activity;

	DepositClickListener(DepositCardChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			activity.finish();
		} else if (id == R.id.pay) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			String amount = DepositCardChargeActivity.getPayment(activity).getAmount();
			if (amount == null || amount.length() == 0) {
				Toast.makeText(activity, "请选择充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			DepositCardChargeActivity.submitAmount(activity);
		} else if (id == R.id.shi) {
			choose(v, 10);
		} else if (id == R.id.sanshi) {
			choose(v, 30);
		} else if (id == R.id.wushi) {
			choose(v, 50);
		} else if (id == R.id.yibai) {
			choose(v, 100);
		} else if (id == R.id.liangbai) {
			choose(v, 200);
		} else if (id == R.id.wubai) {
			choose(v, 500);
		} else if (id == R.id.yiqian) {
			choose(v, 1000);
		}
	}

	private void choose(View tile, int yuan) {
		TextView[] tiles = { activity.shiText, activity.sanshiText, activity.yishiText, activity.pointsText,
				activity.liangbaiText, activity.wubaiText, activity.yiqianText };
		for (TextView t : tiles) {
			boolean selected = t == tile;
			t.setBackgroundResource(selected ? R.drawable.alipay_selected : R.drawable.add_sort_btn);
			t.setTextColor(activity.getResources().getColor(selected ? R.color.red : R.color.black));
		}
		int coins = yuan * 100;
		// Clearing the free amount first keeps its watcher from overwriting the tile's order.
		activity.otherInput.setText("");
		DepositCardChargeActivity.getPayment(activity).setSubject(coins + "点");
		DepositCardChargeActivity.getPayment(activity).setAmount(String.valueOf(yuan));
		DepositCardChargeActivity.getPayment(activity).setBody(coins + "阅读币");
		activity.sumText.setText(Html.fromHtml("充值阅读币: <font color='red'>" + coins + "</font>阅读币"));
		activity.qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>阅读币"));
	}
}
