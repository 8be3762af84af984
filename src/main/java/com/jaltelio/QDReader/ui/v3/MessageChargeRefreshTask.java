/*
 * Downloads the activity's charge URL and sends the parsed JSON to the same handler with what set
 * to 1, while the info task uses 2. If the text can't be parsed, nothing is sent and only the
 * stack trace is printed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.NetworkApi;

final class MessageChargeRefreshTask implements Runnable {
	final MessageChargeActivity activity;

	MessageChargeRefreshTask(MessageChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String response = NetworkApi.DownloadFileHelper.download(this.activity, this.activity.chargeUrl);
		try {
			JSONObject json = new JSONObject(response);
			Message message = new Message();
			message.what = 1;
			message.obj = json;
			this.activity.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
