/*
 * Runs off the UI thread to fetch the JSON data for the activity's channelId, then hands it to the
 * activity's handler as message 0 with the JSON in obj.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

/**
 * 加载频道数据的线程
 * 
 */
final class ChannelMessageRunnable implements Runnable {

	final ChannelActivity activity;
	ChannelMessageRunnable(ChannelActivity channelactivity) {
		super();
		activity = channelactivity;
	}

	@Override
	public final void run() {
		JSONObject json = activity.channelDataHelper.getChannelData(activity.channelId);
		Message message = new Message();
		message.what = 0;
		message.obj = json;
		activity.handler.sendMessage(message);
	}
}
