package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;

/**
 * Reads the game's recharge info (product, area, account, balance, amounts) off the main thread;
 * RechargeHandler gets it as what 1.
 */
final class FetchGameInfoTask implements Runnable {
	final GameRechargeActivity activity;

	FetchGameInfoTask(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = new RequestHelper(GameRechargeActivity.contextOf(activity)).fetchJson(GameRechargeActivity.getGameInfoUrl(activity), "UTF-8");
		GameRechargeActivity.handlerOf(activity).sendMessage(message);
	}
}
