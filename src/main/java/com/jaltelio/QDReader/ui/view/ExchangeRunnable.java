package com.jaltelio.QDReader.ui.view;

import android.os.Looper;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on a worker thread: requests the exchange for the owner's actionCode and toasts the
 * server's Message.
 */
final class ExchangeRunnable
  implements Runnable
{
  final RenameClickListener2 host;

  ExchangeRunnable(RenameClickListener2 paramRenameClickListener2)
  {
    this.host = paramRenameClickListener2;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new RequestHelper(UserCenterClickListener.getOwner(RenameClickListener2.getOwner(this.host)).getContext()).fetchJson("http://bookstore.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode=" + UserCenterClickListener.getOwner(RenameClickListener2.getOwner(this.host)).actionCode, "UTF-8");
    try
    {
      String str = localJSONObject.getString("Message");
      if (str != null)
      {
        // A Toast needs a Looper on the calling thread, so one is prepared here. loop() then keeps
        // this thread running until that looper quits.
        Looper.prepare();
        Toast.makeText(UserCenterClickListener.getOwner(RenameClickListener2.getOwner(this.host)).getContext(), str, Toast.LENGTH_LONG).show();
        Looper.loop();
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
