package com.jaltelio.QDReader.ui;

/**
 * The chosen amount goes into the recharge form as "<price>阅读币"; the pay request strips the unit.
 */
final class RechargeDialogListener implements RechargeDialog.OnChargeListener {
	final GameRechargeActivity activity;

	RechargeDialogListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCharge(ProductItem item) {
		GameRechargeActivity.goldTextOf(activity).setText(item.getPrice() + "阅读币");
		GameRechargeActivity.payButtonOf(activity).setEnabled(true);
	}
}
