package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Pays the chosen amount: asks for one first, refuses one above the balance, else sends the
 * recharge (RechargeHandler what 2 gets the reply).
 */
final class PayClickListener implements View.OnClickListener {
	final GameRechargeActivity activity;

	PayClickListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String gold = GameRechargeActivity.goldTextOf(activity).getText().toString();
		if (!gold.endsWith("阅读币")) {
			Toast.makeText(GameRechargeActivity.contextOf(activity), "\u8bf7\u9009\u62e9\u5145\u503c\u91d1\u989d", Toast.LENGTH_SHORT).show();
			GameRechargeActivity.dialogOf(activity).show();
			return;
		}
		if (amount(gold.substring(0, gold.length() - 3)) > amount(GameRechargeActivity.balanceTextOf(activity).getText().toString())) {
			Toast.makeText(GameRechargeActivity.contextOf(activity), "阅读币\u4f59\u989d\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
			return;
		}
		GameRechargeActivity.showLoading(activity);
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
