/*
 * Downloads one page of channel recommendations for the activity's current pageIndex and
 * channelId. It stores the parsed JSON in the activity's recommendJson and posts it to the handler
 * as message 1 with the JSON in obj.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelRecommendLoader implements Runnable {

	final ChannelActivity activity;

	ChannelRecommendLoader(ChannelActivity channelactivity) {
		super();
		activity = channelactivity;
	}

	@Override
	public final void run() {
		String url = "http://api.books.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&PageIndex=" + activity.pageIndex + "&ChannelId=" + activity.channelId;
		String str = NetworkApi.DownloadFileHelper.download(ChannelActivity.getContext(activity), url);
		if (str != null) {
			try {
				activity.recommendJson = new JSONObject(str);
				int result = activity.recommendJson.optInt("Result");
				// Only Result 0 is posted. Any other Result, a null download or unparsable text
				// sends no message, but recommendJson is already replaced whenever parsing
				// succeeds.
				if (result == 0) {
					Message message = new Message();
			    	message.what = 1;
			    	message.obj = activity.recommendJson;
			    	activity.handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
