package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The recharge screen's replies: what 1 the game's recharge info, what 2 the payment's result.
 * A null obj means the request failed.
 */
final class RechargeHandler extends Handler {
	final GameRechargeActivity activity;

	RechargeHandler(GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		GameRechargeActivity.loadingBarOf(activity).setVisibility(View.GONE);
		JSONObject json = (JSONObject) msg.obj;
		if (json == null) {
			toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
			return;
		}
		switch (msg.what) {
		case 1:
			GameRechargeActivity.showProductInfo(activity, json);
			break;
		case 2:
			GameRechargeActivity.onRechargeResult(activity, json);
			if (!"0".equals(json.optString("Result"))) {
				toast(json.optString("Message", "\u5145\u503c\u5931\u8d25"));
			}
			break;
		default:
			break;
		}
	}

	private void toast(String text) {
		Toast.makeText(GameRechargeActivity.contextOf(activity), text, Toast.LENGTH_SHORT).show();
	}
}
