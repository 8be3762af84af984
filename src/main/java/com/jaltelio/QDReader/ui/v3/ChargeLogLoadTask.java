/*
 * Fetches the user's charge log as JSON and reports it to the activity's handler as a message with
 * what set to 1. arg1 is 0 with the Data array in obj on success. arg1 is -1 when the response is
 * null, Result is not 0, or reading the JSON fails.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChargeLogLoadTask
  implements Runnable
{
  final BookStore_UserCenter_ChargeLogActivity activity;

  ChargeLogLoadTask(BookStore_UserCenter_ChargeLogActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    JSONObject response = this.activity.networkHelper.fetchJson("http://bookstore.example/BookStoreAPI/GetChargeLog.ashx", "UTF-8");
    Message message = new Message();
    message.what = 1;
    try
    {
      if ((response != null) && (response.getInt("Result") == 0))
      {
        JSONArray data = response.getJSONArray("Data");
        message.arg1 = 0;
        message.obj = data;
        this.activity.handler.sendMessage(message);
      } else {
    	  message.arg1 = -1;
    	  this.activity.handler.sendMessage(message);
      }
    } catch (Exception e) {
      e.printStackTrace();
      message.arg1 = -1;
      this.activity.handler.sendMessage(message);
    }
  }
}
