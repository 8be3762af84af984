package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The amount row of the recharge form opens the amount chooser.
 */
final class CheckNumClickListener implements View.OnClickListener {
	final GameRechargeActivity activity;

	CheckNumClickListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		GameRechargeActivity.dialogOf(activity).show();
	}
}
