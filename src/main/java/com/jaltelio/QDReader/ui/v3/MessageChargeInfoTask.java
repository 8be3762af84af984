/*
 * Downloads the activity's info URL and sends the parsed JSON to its handler with what set to 2.
 * If the text isn't valid JSON, only the stack trace is printed and no message is sent.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.NetworkApi;

final class MessageChargeInfoTask implements Runnable
{
  final MessageChargeActivity activity;

  MessageChargeInfoTask(MessageChargeActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public final void run() {
	  String response = NetworkApi.DownloadFileHelper.download(this.activity, this.activity.infoUrl);
	  try {
	  	JSONObject json = new JSONObject(response);
	  	Message message = new Message();
	  	message.what = 2;
	  	message.obj = json;
	  	this.activity.handler.sendMessage(message);
	  } catch(JSONException e) {
		  e.printStackTrace();
	  }
  }
}
