package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;

/**
 * Sends the recharge of the chosen amount off the main thread; RechargeHandler gets the reply as
 * what 2.
 */
final class LoadingTask implements Runnable {
	final GameRechargeActivity activity;

	LoadingTask(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 2;
		message.obj = new RequestHelper(GameRechargeActivity.contextOf(activity)).fetchJson(GameRechargeActivity.getPayUrl(activity), "UTF-8");
		GameRechargeActivity.handlerOf(activity).sendMessage(message);
	}
}
