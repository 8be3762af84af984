package com.jaltelio.QDReader.ui;

/**
 * One amount of the game recharge: the price in 阅读币 and the game currency it buys.
 */
final class ProductItem {
	final GameRechargeActivity activity;
	private String price = "";
	private String rechargeValue = "";

	ProductItem(GameRechargeActivity activity) {
		this.activity = activity;
	}

	final void setPrice(String price) {
		this.price = price;
	}

	final String getPrice() {
		return price;
	}

	final void setRechargeValue(String rechargeValue) {
		this.rechargeValue = rechargeValue;
	}

	final String getRechargeValue() {
		return rechargeValue;
	}

	/** How the amount shows in the chooser, e.g. "100阅读币 = 10元宝". */
	@Override
	public final String toString() {
		return price + "阅读币 = " + rechargeValue;
	}
}
