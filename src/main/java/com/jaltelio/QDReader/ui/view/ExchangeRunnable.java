/*
 * Sends an exchange-code request for the user-center owner reached through the
 * ExchangeCodeClickListener and shows the reply. It fetches JSON from the bookstore exchange
 * endpoint with the owner's actionCode appended, reads the "Message" field and posts it as a long
 * Toast on the main thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeRunnable
  implements Runnable
{
  final ExchangeCodeClickListener host;

  ExchangeRunnable(ExchangeCodeClickListener paramRenameClickListener2)
  {
    this.host = paramRenameClickListener2;
  }

  @Override
  public final void run()
  {
    // fetchJson runs on whichever thread runs this Runnable, and the owner is reached again
    // through both getOwner calls for the context and actionCode.
    JSONObject localJSONObject = new RequestHelper(UserCenterClickListener.getOwner(ExchangeCodeClickListener.getOwner(this.host)).getContext()).fetchJson("http://bookstore.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode=" + UserCenterClickListener.getOwner(ExchangeCodeClickListener.getOwner(this.host)).actionCode, "UTF-8");
    try
    {
      final String str = localJSONObject.getString("Message");
      if (str != null)
      {
        // A Toast needs a Looper, so it is shown on the main thread's looper and this thread can end.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          @Override
          public void run()
          {
            Toast.makeText(UserCenterClickListener.getOwner(ExchangeCodeClickListener.getOwner(ExchangeRunnable.this.host)).getContext(), str, Toast.LENGTH_LONG).show();
          }
        });
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
