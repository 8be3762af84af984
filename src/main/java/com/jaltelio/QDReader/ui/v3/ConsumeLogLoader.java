/*
 * Background job that fetches one page of the user's consume log, chosen by the activity's
 * pageIndex, then reports to the activity's handler with what 1. It sends arg1 0 with the Data
 * array when Result is 0, and arg1 -1 for a null response, another Result or a parse error.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConsumeLogLoader implements Runnable {
	ConsumeLogLoader(BookStore_UserCenter_ConsumeLogActivity activity){
		this.activity = activity;
	}
	final BookStore_UserCenter_ConsumeLogActivity activity;
	
	@Override
	public final void run() {
		JSONObject json = activity.httpHelper.fetchJson("http://api.example/BookStoreAPI/GetUserConsumeLog.ashx?PageIndex=" + activity.pageIndex, "UTF-8");
		Message msg = new Message();
		msg.what = 1;
		JSONArray data;
		try {
			if (json != null
					&& json.getInt("Result") == 0) {
				data = json.getJSONArray("Data");
				msg.arg1 = 0;
				msg.obj = data;
				activity.handler.sendMessage(msg);
			}
			else {
				msg.arg1 = -1;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = -1;
			activity.handler.sendMessage(msg);
		}
	}
}
